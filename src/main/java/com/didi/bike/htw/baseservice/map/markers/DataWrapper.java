/*
 * Wraps one marker item with its selection state, its default info-window flag and an optional
 * info-window view.
 */
package com.didi.bike.htw.baseservice.map.markers;

import android.view.View;

public class DataWrapper<T> {

    public boolean selected;
    /**
     * 是否默认显示信息窗
     */
    public boolean defaultShowInfoWindow;
    public T data;
    public View infoWindowView;

    public DataWrapper(T data) {
        this.data = data;
    }

}
