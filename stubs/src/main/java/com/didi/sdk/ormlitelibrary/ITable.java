/** Stand-in for the host SDK's ITable (com.didi.sdk.ormlitelibrary), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.ormlitelibrary;

public interface ITable {
}
