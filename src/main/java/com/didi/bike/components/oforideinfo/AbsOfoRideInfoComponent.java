/*
 * Base ride info component that creates an OfoRideInfoView from the component params' Context and
 * leaves the choice of presenter to subclasses. bind adds no wiring, because each presenter loads
 * and sets the ride info itself in onAdd.
 */
package com.didi.bike.components.oforideinfo;

import android.view.ViewGroup;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.bike.components.oforideinfo.view.impl.OfoRideInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOfoRideInfoComponent extends BaseComponent<IOfoRideInfoView, AbsOfoRideInfoPresenter>  {
    @Override
    protected IOfoRideInfoView onCreateView(ComponentParams componentContext, ViewGroup container) {
        return new OfoRideInfoView(componentContext.getContext());
    }

    @Override
    protected void bind(ComponentParams componentContext, IOfoRideInfoView v, AbsOfoRideInfoPresenter p) {

    }
}
