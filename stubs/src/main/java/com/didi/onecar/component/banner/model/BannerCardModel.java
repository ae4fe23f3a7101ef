package com.didi.onecar.component.banner.model;

/** Stand-in for the host app's banner card base (host framework); not part of the plug-in. */
public abstract class BannerCardModel {
    public String content;
}
