package com.didi.onecar.component.resetmap;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.reset.BaseResetComponent;
import com.didi.onecar.component.resetmap.view.IResetMapView;
import com.didi.onecar.component.resetmap.view.ResetMapView;

/** Stand-in for the host app's reset-map (locate me / best view) component base (host framework); not part of the plug-in. */
public abstract class AbsResetMapComponent extends BaseResetComponent {
    /** The host's own view for this component. */
    @Override
    protected IResetMapView onCreateView(ComponentParams params, ViewGroup parent) {
        return new ResetMapView(params.getContext());
    }
}
