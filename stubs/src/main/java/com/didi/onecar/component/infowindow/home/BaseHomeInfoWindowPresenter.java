package com.didi.onecar.component.infowindow.home;

import android.content.Context;

import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;

/** Stand-in for the host app's home page info window presenter (host framework); not part of the plug-in. */
public class BaseHomeInfoWindowPresenter extends AbsInfoWindowPresenter {
    public BaseHomeInfoWindowPresenter(Context context) {
        super(context);
    }
}
