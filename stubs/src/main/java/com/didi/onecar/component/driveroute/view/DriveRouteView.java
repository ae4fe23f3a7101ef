package com.didi.onecar.component.driveroute.view;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the host app's drive route map layer (host renderer); keeps the lines drawn, by tag. Not part of the plug-in. */
public class DriveRouteView implements IDriveRouteView {
    private final View mView;
    private final Map<String, List<LatLng>> mLines = new LinkedHashMap<>();

    public DriveRouteView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void addLine(String tag, List<LatLng> points) {
        mLines.put(tag, points == null ? new ArrayList<LatLng>() : new ArrayList<>(points));
    }

    @Override
    public void removeLine(String tag) {
        mLines.remove(tag);
    }

    @Override
    public void showRoute(String tag, List<LatLng> points) {
        addLine(tag, points);
    }

    @Override
    public void removeRoute(String tag) {
        removeLine(tag);
    }

    /** The points drawn under tag, or null when nothing is drawn there. */
    public List<LatLng> getLine(String tag) {
        return mLines.get(tag);
    }
}
