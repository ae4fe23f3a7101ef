package com.didi.onecar.component.driveroute;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.driveroute.presenter.AbsDriveRoutePresenter;
import com.didi.onecar.component.driveroute.view.DriveRouteView;
import com.didi.onecar.component.driveroute.view.IDriveRouteView;

/**
 * Stand-in for the host app's drive route component base (host framework); not part of the plug-in.
 * The presenter comes from onCreatePresenter, which by default asks createRoutePresenter.
 */
public abstract class AbsDriveRouteComponent extends DriveRouteComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createRoutePresenter(params);
    }

    protected AbsDriveRoutePresenter createRoutePresenter(ComponentParams params) {
        return null;
    }

    /** The host's own view for this component. */
    @Override
    protected IDriveRouteView onCreateView(ComponentParams params, ViewGroup parent) {
        return new DriveRouteView(params.getContext());
    }
}
