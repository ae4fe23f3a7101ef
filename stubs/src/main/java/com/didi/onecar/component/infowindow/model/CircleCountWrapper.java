package com.didi.onecar.component.infowindow.model;

import com.didi.onecar.component.infowindow.callback.CountDownCallback;

/**
 * Stand-in for the host app's circle count-down window payload (host framework); not part of the
 * plug-in. The window shows leftSec of totalSec counting down at a marker and tells the callback.
 */
public class CircleCountWrapper {
    public final String markerTag;
    public final int totalSec;
    public final int leftSec;
    public final CountDownCallback callback;

    protected CircleCountWrapper(String markerTag, int totalSec, int leftSec, CountDownCallback callback) {
        this.markerTag = markerTag;
        this.totalSec = totalSec;
        this.leftSec = leftSec;
        this.callback = callback;
    }

    /** The text shown in the window. */
    public CharSequence getText() {
        return null;
    }
}
