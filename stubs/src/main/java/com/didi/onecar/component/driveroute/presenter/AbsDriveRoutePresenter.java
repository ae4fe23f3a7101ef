package com.didi.onecar.component.driveroute.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.driveroute.view.IDriveRouteView;

/** Stand-in for the host app's drive route presenter base (host framework); not part of the plug-in. */
public abstract class AbsDriveRoutePresenter extends IPresenter<IDriveRouteView> {
    public AbsDriveRoutePresenter(Context context) {
        super(context);
    }
}
