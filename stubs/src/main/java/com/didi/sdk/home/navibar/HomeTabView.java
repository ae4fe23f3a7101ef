/** Stand-in for the host SDK's HomeTabView (com.didi.sdk.home.navibar), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.home.navibar;

public class HomeTabView {
}
