/*
 * Callback that receives a new map center together with the current location.
 */
package com.didi.bike.htw.baseservice.map.base;

public interface LocationChangeListener {
    void onChange(BHLatLng center, BHLatLng location);
}
