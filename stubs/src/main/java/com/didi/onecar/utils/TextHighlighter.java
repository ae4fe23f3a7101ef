package com.didi.onecar.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/** Stand-in for the host app's TextHighlighter (host utility); not part of the plug-in.  */
public class TextHighlighter {
    /** The whole text in the given colour (#RRGGBB), bold if asked. */
    public static CharSequence highlight(CharSequence text, String colorHex, boolean bold) {
        if (text == null) {
            return "";
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
