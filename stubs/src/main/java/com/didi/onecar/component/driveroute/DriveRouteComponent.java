package com.didi.onecar.component.driveroute;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.driveroute.view.IDriveRouteView;

/**
 * Stand-in for the host app's drive route component base of the newer page API (host framework),
 * the type the end page (OfoEndServiceFragment) casts "drive_route" to; not part of the plug-in.
 * AbsDriveRouteComponent extends it, so the plug-in's drive route components are instances of both.
 */
public abstract class DriveRouteComponent extends BaseComponent<IDriveRouteView, IPresenter> {
}
