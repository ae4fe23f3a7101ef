package com.didi.onecar.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Stand-in for the host app's HighlightUtil (host utility); not part of the plug-in. Text between braces is coloured. */
public class HighlightUtil {
    /** Default highlight colour (the host's orange). */
    private static final int DEFAULT_COLOR = Color.parseColor("#FC9153");

    /** Text between braces ({...}) is coloured and the braces removed. */
    public static SpannableStringBuilder highlight(CharSequence text) {
        return highlight(text, DEFAULT_COLOR);
    }

    public static SpannableStringBuilder highlight(CharSequence text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        String s = text.toString();
        int i = 0;
        while (i < s.length()) {
            int open = s.indexOf('{', i);
            int close = open < 0 ? -1 : s.indexOf('}', open + 1);
            if (open < 0 || close < 0) {
                builder.append(s.substring(i));
                break;
            }
            builder.append(s.substring(i, open));
            int start = builder.length();
            builder.append(s.substring(open + 1, close));
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = close + 1;
        }
        return builder;
    }
}
