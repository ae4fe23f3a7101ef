/*
 * Concrete red-packet component that supplies an OfoRedPacketPresenter built from the params'
 * context; its createPresenter repeats the parent's delegation, and it keeps the parent's default
 * view and empty bind.
 */
package com.didi.ofo.component.oforedpacket;

import com.didi.ofo.component.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.ofo.component.oforedpacket.presenter.impl.OfoRedPacketPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoRedPacketComponent extends AbsOfoRedPacketComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams componentParams) {
        return onCreatePresenter(componentParams);
    }

    @Override
    protected AbsOfoRedPacketPresenter onCreatePresenter(ComponentParams componentParams) {
        return new OfoRedPacketPresenter(componentParams.getContext());
    }
}
