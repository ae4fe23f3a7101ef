package com.didi.onecar.component.infowindow.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Stand-in for the host app's styled text builder (host framework); not part of the plug-in.
 * Each piece gets the text size of a dimension resource and the colour of a colour resource.
 */
public class SpanTextBuilder {
    private final Context mContext;
    private final SpannableStringBuilder mText = new SpannableStringBuilder();

    public SpanTextBuilder(Context context) {
        mContext = context;
    }

    public SpanTextBuilder append(CharSequence text, int dimenRes, int colorRes) {
        if (text == null) {
            return this;
        }
        int start = mText.length();
        mText.append(text);
        int end = mText.length();
        if (dimenRes != 0) {
            mText.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(dimenRes)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorRes != 0) {
            mText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return new SpannableStringBuilder(mText);
    }

    public void clear() {
        mText.clear();
        mText.clearSpans();
    }

    protected Context getContext() {
        return mContext;
    }
}
