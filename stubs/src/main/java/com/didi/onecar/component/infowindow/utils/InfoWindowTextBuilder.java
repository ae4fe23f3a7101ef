package com.didi.onecar.component.infowindow.utils;

import android.content.Context;

import com.didi.onecar.component.infowindow.util.SpanTextBuilder;

/** Stand-in for the host app's info window text builder (host framework); not part of the plug-in. */
public class InfoWindowTextBuilder extends SpanTextBuilder {
    public InfoWindowTextBuilder(Context context) {
        super(context);
    }

    /** Appends the string resource strRes, styled as in append. */
    public InfoWindowTextBuilder appendRes(int strRes, int dimenRes, int colorRes) {
        append(getContext().getString(strRes), dimenRes, colorRes);
        return this;
    }
}
