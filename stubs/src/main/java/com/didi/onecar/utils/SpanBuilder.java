package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's SpanBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class SpanBuilder extends AbsStyledTextBuilder<SpanBuilder> {
    public SpanBuilder(Context context) {
        super(context);
    }

    public SpanBuilder clear() {
        mBuilder.clear();
        return this;
    }
}
