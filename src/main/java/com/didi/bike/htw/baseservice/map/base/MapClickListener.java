/*
 * Callback for map taps and for the map being dragged.
 */
package com.didi.bike.htw.baseservice.map.base;

public interface MapClickListener {
    void onMapClick();

    void onMapDragging();
}
