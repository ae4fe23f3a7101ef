package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's TextStyleBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class TextStyleBuilder extends AbsStyledTextBuilder<TextStyleBuilder> {
    public TextStyleBuilder(Context context) {
        super(context);
    }
}
