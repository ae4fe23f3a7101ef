package com.didi.onecar.utils;

import android.content.Context;

/** Stand-in for the host app's StyledTextBuilder (host utility): styled text from pieces with a size and a colour resource; not part of the plug-in. */
public class StyledTextBuilder extends AbsStyledTextBuilder<StyledTextBuilder> {
    public StyledTextBuilder(Context context) {
        super(context);
    }
}
