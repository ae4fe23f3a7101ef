package com.didi.onecar.component.infowindow.builder;

import android.content.Context;

import com.didi.onecar.component.infowindow.util.SpanTextBuilder;

/** Stand-in for the host app's info window text builder of the older pages (host framework); not part of the plug-in. */
public class InfoWindowTextBuilder extends SpanTextBuilder {
    public InfoWindowTextBuilder(Context context) {
        super(context);
    }

    /** Appends the string resource strRes in the text size of dimenRes and the colour of colorRes. */
    public InfoWindowTextBuilder appendText(int strRes, int dimenRes, int colorRes) {
        append(getContext().getString(strRes), dimenRes, colorRes);
        return this;
    }
}
