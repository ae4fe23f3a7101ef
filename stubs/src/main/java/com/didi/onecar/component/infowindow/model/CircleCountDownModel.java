package com.didi.onecar.component.infowindow.model;

import com.didi.onecar.component.infowindow.callback.CountDownCallback;

/** Stand-in for the host app's circle count-down window with a text model (host framework); not part of the plug-in. */
public class CircleCountDownModel extends CircleCountWrapper {
    public final CountDownTextModel textModel;

    public CircleCountDownModel(String markerTag, CountDownTextModel textModel, int totalSec, int leftSec,
                                CountDownCallback callback) {
        super(markerTag, totalSec, leftSec, callback);
        this.textModel = textModel;
    }

    @Override
    public CharSequence getText() {
        return textModel == null ? null : textModel.getText();
    }
}
