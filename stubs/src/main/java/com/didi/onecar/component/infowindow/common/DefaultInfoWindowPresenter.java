package com.didi.onecar.component.infowindow.common;

import android.content.Context;

import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;

/** Stand-in for the host app's default info window presenter (host framework); not part of the plug-in. */
public class DefaultInfoWindowPresenter extends AbsInfoWindowPresenter {
    public DefaultInfoWindowPresenter(Context context) {
        super(context);
    }
}
