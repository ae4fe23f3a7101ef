package com.didi.onecar.component.operatingactivity.presenter;

import android.content.Context;

import com.didi.onecar.component.operatingactivity.model.ImageBanner;

/** Stand-in for the host app's banner-style operating activity presenter (host framework); not part of the plug-in. */
public abstract class AbsBannerOperatingActivityPresenter extends AbsOperatingActivityPresenter {
    public AbsBannerOperatingActivityPresenter(Context context) {
        super(context);
    }

    /** The host view reports a tap on a banner here. */
    public void onBannerClicked(ImageBanner banner) {
    }
}
