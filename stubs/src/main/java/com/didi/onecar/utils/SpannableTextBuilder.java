package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's SpannableTextBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class SpannableTextBuilder extends AbsStyledTextBuilder<SpannableTextBuilder> {
    public SpannableTextBuilder(Context context) {
        super(context);
    }

    public SpannableTextBuilder appendText(CharSequence text, int dimenRes, int colorRes) {
        return append(text, dimenRes, colorRes);
    }

    public SpannableTextBuilder appendText(int strRes, int dimenRes, int colorRes) {
        return append(strRes, dimenRes, colorRes);
    }
}
