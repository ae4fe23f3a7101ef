package com.didi.onecar.utils;

/** Stand-in for the host app's SpanUtil (host utility); not part of the plug-in.  */
public class SpanUtil {
    /** Braced parts highlighted, as HighlightUtil does. */
    public static CharSequence format(String text) {
        return HighlightUtil.highlight(text);
    }
}
