package com.didi.onecar.component.banner.model;

import android.graphics.drawable.Drawable;

/** Stand-in for the host app's icon banner card (host framework); not part of the plug-in. */
public class BannerIconCardModel extends BannerCardModel {
    public final Drawable[] icons;

    public BannerIconCardModel(Drawable[] icons) {
        this.icons = icons;
    }
}
