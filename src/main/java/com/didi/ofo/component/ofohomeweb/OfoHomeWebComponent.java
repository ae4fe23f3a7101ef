/*
 * Wires the ofo home web component. The three overridden hooks route to typed methods.
 * onCreatePresenter builds an OfoHomeWebPresenter, and onCreateView builds a FusionHomeWebView,
 * both from the business context's Context. Both are then handed to bind, which adds no wiring
 * here. Subclasses can override onCreateView, onCreatePresenter or bind to swap either side.
 */
package com.didi.ofo.component.ofohomeweb;

import android.view.ViewGroup;

import com.didi.ofo.component.ofohomeweb.presenter.AbsOfoHomeWebPresenter;
import com.didi.ofo.component.ofohomeweb.presenter.OfoHomeWebPresenter;
import com.didi.ofo.component.ofohomeweb.view.FusionHomeWebView;
import com.didi.ofo.component.ofohomeweb.view.IOfoHomeWebView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class OfoHomeWebComponent extends BaseComponent<IOfoHomeWebView, AbsOfoHomeWebPresenter> {

    @Override
    protected IPresenter createPresenter(ComponentParams param) {
        return onCreatePresenter(param);
    }

    @Override
    protected IView createView(ComponentParams param, ViewGroup container) {
        return onCreateView(param, container);
    }

    @Override
    protected void bindComponent(ComponentParams param, IView view, IPresenter presenter) {
        // These casts hold only while the created view is an IOfoHomeWebView and the presenter an
        // AbsOfoHomeWebPresenter. An override of onCreateView or onCreatePresenter must keep those
        // types.
        bind(param, (IOfoHomeWebView) view, (AbsOfoHomeWebPresenter) presenter);
    }

    /**
     * Empty hook, so view and presenter get no extra wiring unless a subclass adds it.
     */
    protected void bind(ComponentParams param, IOfoHomeWebView view, AbsOfoHomeWebPresenter presenter) {

    }

    protected IOfoHomeWebView onCreateView(ComponentParams param, ViewGroup container) {
        return new FusionHomeWebView(param.businessContext.getContext());
    }

    protected AbsOfoHomeWebPresenter onCreatePresenter(ComponentParams param) {
        return new OfoHomeWebPresenter(param.businessContext.getContext());
    }
}
