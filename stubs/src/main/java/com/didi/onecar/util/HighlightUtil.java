package com.didi.onecar.util;

/** Stand-in for the host app's highlight utility (host utility): text between braces coloured; not part of the plug-in. */
public class HighlightUtil {
    public static CharSequence highlight(CharSequence text, int color) {
        return com.didi.onecar.utils.HighlightUtil.highlight(text, color);
    }
}
