/*
 * Concrete red packet component whose presenter is an OfoRedPacketPresenter built from the
 * component params' Context; the view comes from the parent class.
 */
package com.didi.bike.components.oforedpacket;

import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.presenter.impl.OfoRedPacketPresenter;
import com.didi.onecar.base.ComponentParams;

public class OfoRedPacketComponent extends AbsOfoRedPacketComponent {

    @Override
    protected AbsOfoRedPacketPresenter onCreatePresenter(ComponentParams componentContext) {
        return new OfoRedPacketPresenter(componentContext.getContext());
    }
}
