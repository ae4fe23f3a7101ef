package com.didi.common.map.model;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;

import java.util.Collections;
import java.util.List;

/** Stand-in for the host map SDK's marker (host renderer); not part of the plug-in. Keeps position, icon, tag, visibility and info window. */
public class Marker extends MapElement {
    private LatLng position;
    private BitmapDescriptor icon;
    private final MarkerOptions options;

    public Marker(String tag, MarkerOptions options) {
        super(tag);
        this.options = options;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        setVisible(options.isVisible());
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        this.icon = icon;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public int getZIndex() {
        return options.getZIndex();
    }

    @Override
    public List<LatLng> getPoints() {
        return position == null ? Collections.<LatLng>emptyList() : Collections.singletonList(position);
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
    }

    public void showInfoWindow(View view) {
    }

    public void hideInfoWindow() {
    }
}
