/*
 * Supplies the view half of the red packet card. It builds an OfoRedPacketView from the business
 * context's Context and leaves the presenter to subclasses. bind adds no wiring, because the
 * presenter attaches its own listeners when it is added.
 */
package com.didi.bike.components.oforedpacket;

import android.view.ViewGroup;

import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.bike.components.oforedpacket.view.impl.OfoRedPacketView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOfoRedPacketComponent extends BaseComponent<IOfoRedPacketView, AbsOfoRedPacketPresenter> {

    @Override
    protected IOfoRedPacketView onCreateView(ComponentParams componentContext, ViewGroup container) {
        return new OfoRedPacketView(componentContext.businessContext.getContext());
    }

    @Override
    protected abstract AbsOfoRedPacketPresenter onCreatePresenter(ComponentParams componentContext);

    @Override
    protected void bind(ComponentParams componentContext, IOfoRedPacketView v, AbsOfoRedPacketPresenter p) {

    }
}
