package com.didi.onecar.component.banner.presenter;

import android.content.Context;

/** Stand-in for the host app's banner container presenter base (host framework); not part of the plug-in. */
public abstract class AbsBannerContainerPresenter extends AbsBannerPresenter {
    public AbsBannerContainerPresenter(Context context) {
        super(context);
    }
}
