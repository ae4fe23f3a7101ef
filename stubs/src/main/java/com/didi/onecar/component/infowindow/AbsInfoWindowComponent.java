package com.didi.onecar.component.infowindow;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.base.IInfoWindowView;
import com.didi.onecar.component.infowindow.base.InfoWindowView;

/** Stand-in for the host app's map info window component base (host framework); not part of the plug-in. */
public abstract class AbsInfoWindowComponent extends BaseComponent<IInfoWindowView, AbsInfoWindowPresenter> {
    public AbsInfoWindowPresenter getInfoWindowPresenter() {
        return getPresenter();
    }

    /** The host's own view for this component. */
    @Override
    protected IInfoWindowView onCreateView(ComponentParams params, ViewGroup parent) {
        return new InfoWindowView(params.getContext());
    }
}
