package com.didi.onecar.component.resetmap.view;

import com.didi.onecar.base.IView;

/** Stand-in for the host app's reset-map view contract (host framework); not part of the plug-in. */
public interface IResetMapView extends IView {
}
