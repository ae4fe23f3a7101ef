/** Stand-in for the host SDK's walking-line callback (com.didi.sdk.map.walknavi); not part of the plug-in. */
package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.data.NaviRoute;

/**
 * Result of drawing a walking route. The host calls the three-argument onSuccess; by default it
 * passes on to the two-argument one, so a callback may override either (the plug-in's two copies
 * use one each).
 */
public interface DrawWalkLineCallback {

    default void onSuccess(NaviRoute route, int index, WalkNaviLineType type) {
        onSuccess(route, index);
    }

    default void onSuccess(NaviRoute route, int routeId) {
    }

    void onFail(int code);
}
