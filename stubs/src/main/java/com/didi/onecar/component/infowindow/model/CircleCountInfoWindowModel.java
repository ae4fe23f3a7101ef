package com.didi.onecar.component.infowindow.model;

import com.didi.onecar.component.infowindow.callback.CountDownCallback;

/** Stand-in for the host app's circle count-down window with a content model (host framework); not part of the plug-in. */
public class CircleCountInfoWindowModel extends CircleCountWrapper {
    public final CountDownContentModel contentModel;

    public CircleCountInfoWindowModel(String markerTag, CountDownContentModel contentModel, int totalSec, int leftSec,
                                      CountDownCallback callback) {
        super(markerTag, totalSec, leftSec, callback);
        this.contentModel = contentModel;
    }

    @Override
    public CharSequence getText() {
        return contentModel == null ? null : contentModel.getContent();
    }
}
