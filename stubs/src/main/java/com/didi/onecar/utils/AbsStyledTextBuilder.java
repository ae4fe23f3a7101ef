package com.didi.onecar.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Shared base of the stand-ins for the host app's styled-text builders (SpanBuilder, RichTextBuilder, ...): styled text from pieces with a size and a colour resource; not part of the plug-in. T is the builder's own type. */
public abstract class AbsStyledTextBuilder<T extends AbsStyledTextBuilder<T>> {
    protected final Context mContext;
    protected final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    protected AbsStyledTextBuilder(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T append(CharSequence text, int dimenRes, int colorRes) {
        if (text == null) {
            return self();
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
        return self();
    }

    public T append(int strRes, int dimenRes, int colorRes) {
        return append(mContext.getString(strRes), dimenRes, colorRes);
    }

    public CharSequence build() {
        return new SpannableStringBuilder(mBuilder);
    }
}
