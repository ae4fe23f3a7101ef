/** Stand-in for the host SDK's ChinaHomeTabView (com.didi.sdk.home.view.title), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.home.view.title;

import com.didi.sdk.home.navibar.HomeTabView;

public class ChinaHomeTabView extends HomeTabView {
}
