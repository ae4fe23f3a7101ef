package com.didi.onecar.receiver;

import android.content.Intent;

import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.plugin.IPluginEntrance;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's order-recover handler (host framework); not part of the plug-in.
 * Hands an on-the-way / order-recover intent to the recovery protocol of each loaded plug-in
 * entrance's delegate factory.
 */
public class OrderRecoverHandler {
    private static final OrderRecoverHandler INSTANCE = new OrderRecoverHandler();

    public static OrderRecoverHandler getInstance() {
        return INSTANCE;
    }

    public void handleOnTheWay(BusinessContext businessContext, Intent intent) {
        for (IPluginEntrance entrance : PluginEntranceRegistry.getEntrances()) {
            IRecoverProtocol protocol = protocolOf(entrance, businessContext);
            if (protocol != null) {
                protocol.onReceiveOnthewayAction(intent);
            }
        }
    }

    public void handleOrderRecover(BusinessContext businessContext, Intent intent) {
        for (IPluginEntrance entrance : PluginEntranceRegistry.getEntrances()) {
            IRecoverProtocol protocol = protocolOf(entrance, businessContext);
            if (protocol != null) {
                protocol.onReceiveRecoveryAction(intent);
            }
        }
    }

    private static IRecoverProtocol protocolOf(IPluginEntrance entrance, BusinessContext businessContext) {
        IDelegateFactory factory = entrance.newDelegateFactory();
        return factory != null ? factory.createBaseRecoverProtocol(businessContext) : null;
    }
}
