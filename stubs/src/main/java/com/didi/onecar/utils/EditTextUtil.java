package com.didi.onecar.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/** Stand-in for the host app's EditTextUtil (host utility); not part of the plug-in.  */
public class EditTextUtil {
    /** Sets the hint in the given text size (sp). */
    public static void setHint(EditText editText, String hint, int textSizeSp) {
        if (editText == null || hint == null) {
            return;
        }
        SpannableString s = new SpannableString(hint);
        s.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(s);
    }
}
