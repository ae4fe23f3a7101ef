package com.didi.onecar.component.resetmap.factory;

import android.content.Context;

import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;

/** Stand-in for the host app's reset-map presenter factory base (host framework); not part of the plug-in. */
public abstract class AbsResetMapFactory {
    public AbsResetMapFactory() {
    }

    public abstract AbsResetMapPresenter createPresenter(Context context, int pageId);
}
