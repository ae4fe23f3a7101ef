package com.didi.onecar.component.map.presenter.impl;

import android.content.Context;

/** Stand-in for the host app's map reset presenter base of the map package (host framework); not part of the plug-in. */
public abstract class AbsResetMapPresenter extends com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter {
    public AbsResetMapPresenter(Context context) {
        super(context);
    }
}
