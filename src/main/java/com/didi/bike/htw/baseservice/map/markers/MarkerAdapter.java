/*
 * Base adapter that turns a collection of items into map markers. Subclasses supply each item's
 * position, tag and z-index, and may override icons, fence colors and info windows. setData wraps
 * every item in a DataWrapper. Clicks go through onMarkerClickInner, which marks only the clicked
 * wrapper as selected before asking onMarkerClick. setData, resetData and accepted clicks then
 * call notifyObservers, a protected hook that is empty here.
 */
package com.didi.bike.htw.baseservice.map.markers;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.map.base.BHLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MarkerAdapter<T> {


    /**
     * getData returns this list itself, so callers see and can change the live wrappers.
     */
    private List<DataWrapper<T>> wrappers = new ArrayList<>();

    public void drawRegion(Context context, DataWrapper<T> date) {

    }

    public boolean showInfoWindowDefault(DataWrapper markerWrapper) {
        return false;
    }

    public abstract BHLatLng getLatLng(T data);

    public abstract String getTag(T data);

    public abstract int getZIndex();

    public View createInfoWindow(Context context, DataWrapper<T> markerWrapper) {
        return null;
    }

    public void onInfoWindowClick(Context context, T markerWrapper) {
    }

    public boolean isNeedResizeMarkerWhenClick() {
        return false;
    }

    @DrawableRes
    public int getLocalIcon() {
        return 0;
    }

    @DrawableRes
    public int getLocalClickIcon() {
        return 0;
    }

    public int getFenceStrokeColor() {
        return 0;
    }

    public int getFenceFillColor() {
        return 0;
    }

    public String getRemoteIcon() {
        return null;
    }

    public String getRemoteClickIcon() {
        return null;
    }

    /**
     * Returning false keeps the new selection flags but skips notifyObservers.
     */
    public boolean onMarkerClick(T data) {
        return true;
    }

    /*
    * 内部逻辑
    *
    * */
    public final boolean onMarkerClickInner(DataWrapper<T> markerWrapper) {
        // Example: with wrappers A, B and C and B clicked, only B ends up selected. Because of the
        // short-circuit, showInfoWindowDefault is asked only about B, so A and C get
        // defaultShowInfoWindow false.
        for (DataWrapper<T> item : getData()) {
            item.selected = item == markerWrapper;
            item.defaultShowInfoWindow = item.selected && showInfoWindowDefault(item);
            LogHelper.d("MarkerSetView", getData().indexOf(item) + "selected is" + item.selected + "defaultShowInfoWindow is" + item.defaultShowInfoWindow);
        }
        // Selection flags are updated before this callback, so onMarkerClick already sees the new
        // state.
        boolean isComplete = onMarkerClick(markerWrapper.data);
        if (isComplete) {
            notifyObservers();
        }
        return isComplete;
    }

    protected void notifyObservers() {
    }

    public void resetData() {
        // Clears every selection but restores each wrapper's default info-window flag, whereas a
        // click keeps that flag only on the selected item.
        for (DataWrapper<T> item : getData()) {
            item.selected = false;
            item.defaultShowInfoWindow = showInfoWindowDefault(item);
        }
        notifyObservers();
    }

    public void setData(Collection<T> data) {
        // Old wrappers are dropped even when data is null, leaving an empty list that is still
        // passed on through notifyObservers.
        wrappers.clear();
        if (data != null) {
            for (T item : data) {
                wrappers.add(new DataWrapper<>(item));
            }
            // Default flags are set in a second pass, once every new wrapper exists.
            for (DataWrapper<T> item : getData()) {
                item.defaultShowInfoWindow = showInfoWindowDefault(item);
            }
        }

        notifyObservers();
    }

    public List<DataWrapper<T>> getData() {
        return wrappers;
    }

    /**
     * Unlike setData, this does not call notifyObservers.
     */
    public void clear() {
        wrappers.clear();
    }
}
