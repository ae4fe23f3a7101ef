/*
 * Base red-packet component that maps BaseComponent's untyped factory and bind hooks onto typed
 * ones. The presenter comes from the abstract onCreatePresenter, the view defaults to an
 * OfoRedPacketView, and bindView casts both before calling bind. Subclasses only have to supply
 * the presenter.
 */
package com.didi.ofo.component.oforedpacket;

import android.view.ViewGroup;

import com.didi.ofo.component.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.ofo.component.oforedpacket.view.IOfoRedPacketView;
import com.didi.ofo.component.oforedpacket.view.impl.OfoRedPacketView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * 红包组件.
 */
public abstract class AbsOfoRedPacketComponent extends BaseComponent<IOfoRedPacketView, AbsOfoRedPacketPresenter> {

    @Override
    protected IPresenter createPresenter(ComponentParams componentParams) {
        return onCreatePresenter(componentParams);
    }

    @Override
    protected IView createView(ComponentParams componentParams, ViewGroup container) {
        return onCreateView(componentParams, container);
    }

    @Override
    protected void bindView(ComponentParams componentParams, IView v, IPresenter p) {
        // The casts hold as long as the view and presenter came from onCreateView and
        // onCreatePresenter; bind itself is an empty hook that subclasses may fill.
        bind(componentParams, (IOfoRedPacketView) v, (AbsOfoRedPacketPresenter) p);
    }

    protected void bind(ComponentParams componentParams, IOfoRedPacketView v, AbsOfoRedPacketPresenter p) {
    }

    protected IOfoRedPacketView onCreateView(ComponentParams componentParams, ViewGroup container) {
        return new OfoRedPacketView(componentParams.businessContext.getContext());
    }

    protected abstract AbsOfoRedPacketPresenter onCreatePresenter(ComponentParams componentParams);
}
