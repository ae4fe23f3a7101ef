package com.didi.onecar.component.banner;

/**
 * Stand-in for the host app's plain banner component (what a page gets for "banner" when no plug-in
 * answers): the host banner view, no presenter. Not part of the plug-in.
 */
public class BannerComponent extends AbsBannerContainerComponent {
}
