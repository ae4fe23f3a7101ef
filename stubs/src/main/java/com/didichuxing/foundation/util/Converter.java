/** Stand-in for the host SDK's converter type (com.didichuxing.foundation.util); not part of the plug-in. */
package com.didichuxing.foundation.util;

/**
 * A service type the plug-in's ServiceRegistry lists host converters under; the plug-in never
 * calls it.
 */
public interface Converter {
}
