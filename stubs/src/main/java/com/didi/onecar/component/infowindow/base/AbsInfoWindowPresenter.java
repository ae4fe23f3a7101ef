package com.didi.onecar.component.infowindow.base;

import android.content.Context;

import com.didi.onecar.base.IPresenter;

/** Stand-in for the host app's info window presenter base (host framework); not part of the plug-in. */
public abstract class AbsInfoWindowPresenter extends IPresenter<IInfoWindowView> {
    public AbsInfoWindowPresenter(Context context) {
        super(context);
    }
}
