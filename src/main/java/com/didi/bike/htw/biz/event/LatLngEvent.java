/*
 * Event that carries map coordinates; the list starts empty, never null.
 */
package com.didi.bike.htw.biz.event;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LatLngEvent {
    public List<LatLng> list;

    public LatLngEvent() {
        list = new ArrayList<LatLng>();
    }
}
