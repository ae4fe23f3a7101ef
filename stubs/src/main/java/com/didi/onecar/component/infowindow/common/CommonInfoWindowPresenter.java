package com.didi.onecar.component.infowindow.common;

import android.content.Context;

import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;

/** Stand-in for the host app's common info window presenter (host framework); not part of the plug-in. */
public class CommonInfoWindowPresenter extends AbsInfoWindowPresenter {
    public CommonInfoWindowPresenter(Context context) {
        super(context);
    }
}
