package com.didi.onecar.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Stand-in for the host app's SpanTextBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class SpanTextBuilder {
    private final Context mContext;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SpanTextBuilder(Context context) {
        mContext = context;
    }

    public SpanTextBuilder append(CharSequence text, int dimenRes, int colorRes) {
        if (text == null) {
            return this;
        }
        int start = mBuilder.length();
        mBuilder.append(text);
        int end = mBuilder.length();
        if (dimenRes != 0) {
            mBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(dimenRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorRes != 0) {
            mBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanTextBuilder append(int strRes, int dimenRes, int colorRes) {
        return append(mContext.getString(strRes), dimenRes, colorRes);
    }

    public CharSequence build() {
        return new SpannableStringBuilder(mBuilder);
    }
}
