package com.didi.onecar.util;

import android.content.Context;
import com.didi.onecar.utils.AbsStyledTextBuilder;

/** Stand-in for the host app's RichTextBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class RichTextBuilder extends AbsStyledTextBuilder<RichTextBuilder> {
    public RichTextBuilder(Context context) {
        super(context);
    }

    public RichTextBuilder appendRes(int strRes, int dimenRes, int colorRes) {
        return append(strRes, dimenRes, colorRes);
    }
}
