/*
 * Base component for the ride-info card that supplies the view side of the view–presenter pair.
 * createView delegates to onCreateView, which by default builds an OfoRideInfoView from the host
 * context, and bindView casts to the typed pair and calls bind, an empty hook. No presenter is
 * created here, so subclasses must provide createPresenter.
 */
package com.didi.ofo.component.oforideinfo;

import android.view.ViewGroup;

import com.didi.ofo.component.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.ofo.component.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.ofo.component.oforideinfo.view.impl.OfoRideInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoRideInfoComponent extends BaseComponent<IOfoRideInfoView, AbsOfoRideInfoPresenter> {

    @Override
    protected IView createView(ComponentParams host, ViewGroup parent) {
        return onCreateView(host, parent);
    }

    @Override
    protected void bindView(ComponentParams host, IView view, IPresenter presenter) {
        // The casts hold because createView returns an IOfoRideInfoView and the presenter type is
        // fixed by the generic parameter.
        bind(host, (IOfoRideInfoView) view, (AbsOfoRideInfoPresenter) presenter);
    }

    protected void bind(ComponentParams host, IOfoRideInfoView view, AbsOfoRideInfoPresenter presenter) {

    }

    protected IOfoRideInfoView onCreateView(ComponentParams host, ViewGroup parent) {
        return new OfoRideInfoView(host.getContext());
    }
}
