/*
 * Callback invoked when walking navigation succeeds, with an integer distance.
 */
package com.didi.bike.htw.baseservice.map.walkNavi;

/**
 * WalkNavi Listener
 */
public interface WalkNaviListener {

    void onWalkNaviSuccess(int distance);
}
