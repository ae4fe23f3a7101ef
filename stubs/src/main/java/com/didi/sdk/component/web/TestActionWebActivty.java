/** Stand-in for the host SDK's TestActionWebActivty (com.didi.sdk.component.web), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.component.web;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

public class TestActionWebActivty extends AbsPlatformWebPageProxy {
}
