package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the host map SDK's line (host renderer); not part of the plug-in. */
public class Line extends MapElement {
    private final LineOptions options;

    public Line(String tag, LineOptions options) {
        super(tag);
        this.options = options;
    }

    public LineOptions getOptions() {
        return options;
    }

    @Override
    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
