/*
 * Component base for the bike info card: subclasses supply the presenter, and the view is always
 * an OfoBicycleInfoView built from the business context's Context. Because bind adds no wiring,
 * the presenter reaches the view only through its own mView.
 */
package com.didi.bike.components.ofobicycleinfo;

import android.view.ViewGroup;

import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.bike.components.ofobicycleinfo.view.impl.OfoBicycleInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * 显示车辆信息
 */
public abstract class AbsOfoBicycleInfoComponent extends BaseComponent<IOfoBicycleInfoView, AbsOfoBicycleInfoPresenter> {

    /**
     * Left empty because the info card has no user actions to forward to the presenter.
     */
    @Override
    protected void bind(ComponentParams componentContext, IOfoBicycleInfoView view, AbsOfoBicycleInfoPresenter presenter) {
    }

    @Override
    protected abstract AbsOfoBicycleInfoPresenter onCreatePresenter(ComponentParams componentContext);

    @Override
    protected IOfoBicycleInfoView onCreateView(ComponentParams componentContext, ViewGroup container) {
        return new OfoBicycleInfoView(componentContext.businessContext.getContext());
    }
}
