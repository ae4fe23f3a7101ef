package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's SpanTextBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class SpanTextBuilder extends AbsStyledTextBuilder<SpanTextBuilder> {
    public SpanTextBuilder(Context context) {
        super(context);
    }
}
