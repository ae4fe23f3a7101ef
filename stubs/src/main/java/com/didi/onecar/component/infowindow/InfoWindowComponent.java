package com.didi.onecar.component.infowindow;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.common.DefaultInfoWindowPresenter;

/** Stand-in for the host app's plain info window component (given for "info_window" when no plug-in answers); not part of the plug-in. */
public class InfoWindowComponent extends BaseInfoWindowComponent {
    @Override
    protected AbsInfoWindowPresenter onCreatePresenter(ComponentParams params) {
        return new DefaultInfoWindowPresenter(params.getContext());
    }
}
