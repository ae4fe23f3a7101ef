package com.didi.onecar.component.carsliding;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.didi.onecar.component.carsliding.view.CarSlidingView;
import com.didi.onecar.component.carsliding.view.ICarSlidingView;

/** Stand-in for the host app's car sliding component base (host framework); not part of the plug-in. */
public abstract class AbsCarSlidingComponent extends BaseComponent<ICarSlidingView, AbsCarSlidingPresenter> {
    /** The host's own view for this component. */
    @Override
    protected ICarSlidingView onCreateView(ComponentParams params, ViewGroup parent) {
        return new CarSlidingView(params.getContext());
    }
}
