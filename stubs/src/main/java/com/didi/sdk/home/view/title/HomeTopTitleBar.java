/** Stand-in for the host SDK's HomeTopTitleBar (com.didi.sdk.home.view.title), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.home.view.title;

public class HomeTopTitleBar {
}
