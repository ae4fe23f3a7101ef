package com.didi.onecar.component.reset;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.mapreset.presenter.MapResetPresenter;
import com.didi.onecar.component.resetmap.view.IResetMapView;

/**
 * Stand-in for the host app's reset-map component base of the newer page API (host framework), the
 * type the end page (OfoEndServiceFragment) casts "reset_map" to; not part of the plug-in.
 * AbsResetMapComponent extends it, so the plug-in's reset-map components are instances of both. The
 * host's own presenter is the plain MapResetPresenter.
 */
public abstract class BaseResetComponent extends BaseComponent<IResetMapView, IPresenter> {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return new MapResetPresenter(params.getContext());
    }
}
