/*
 * Assembles the home web component from the business context's Context: a lazily inflated
 * FusionHomeWebView as the view and a HomeWebPresenter as the presenter. bind adds no wiring of
 * its own, so the view and presenter are only as connected as the base class makes them.
 */
package com.didi.bike.components.ofohomeweb;

import android.view.ViewGroup;

import com.didi.bike.components.ofohomeweb.presenter.AbsOfoHomeWebPresenter;
import com.didi.bike.components.ofohomeweb.presenter.HomeWebPresenter;
import com.didi.bike.components.ofohomeweb.view.FusionHomeWebView;
import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class HomeWebComponent extends BaseComponent<HomeWebView, AbsOfoHomeWebPresenter> {

    @Override
    protected void bind(ComponentParams param, HomeWebView view, AbsOfoHomeWebPresenter presenter) {

    }

    @Override
    protected HomeWebView onCreateView(ComponentParams param, ViewGroup parentView) {
        return new FusionHomeWebView(param.businessContext.getContext());
    }

    @Override
    protected AbsOfoHomeWebPresenter onCreatePresenter(ComponentParams param) {
        return new HomeWebPresenter(param.businessContext.getContext());
    }
}
