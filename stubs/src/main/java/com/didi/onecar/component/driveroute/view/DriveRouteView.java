package com.didi.onecar.component.driveroute.view;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the host app's drive route map layer (host renderer); draws nothing. Not part of the plug-in. */
public class DriveRouteView implements IDriveRouteView {
    private final View mView;

    public DriveRouteView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void addLine(String tag, List<LatLng> points) {
    }

    @Override
    public void removeLine(String tag) {
    }

    @Override
    public void showRoute(String tag, List<LatLng> points) {
        addLine(tag, points);
    }

    @Override
    public void removeRoute(String tag) {
        removeLine(tag);
    }
}
