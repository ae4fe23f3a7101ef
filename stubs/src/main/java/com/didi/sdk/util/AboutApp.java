/** Stand-in for the host SDK's AboutApp (com.didi.sdk.util), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.util;

import com.didi.commoninterfacelib.config.ISystemUtil;

public class AboutApp implements ISystemUtil {
}
