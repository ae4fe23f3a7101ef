package com.didi.onecar.component.banner.model;

import android.graphics.Bitmap;

import com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener;

/** Stand-in for the host app's single banner card (host framework); not part of the plug-in. */
public class BannerSingleCardModel extends BannerCardModel {
    public enum TYPE {
        TEXT_NO_TITLE, TEXT_WITH_TITLE, IMAGE, HOME_WEL_FARE
    }

    public TYPE type;
    public boolean clickable;
    public boolean closable;
    public boolean autoScroll;
    public Bitmap image;
    public int iconResId;
    public String activityId;
    public OnCardClickListener clickListener;
}
