/*
 * Handles order recovery callbacks. Only the on-the-way action acts, passing the intent's "order"
 * string to a new OfoOrderRecoveryController, while the recovery action and finish do nothing.
 */
package com.didi.ofo.delegateproxy;

import android.content.Intent;

import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.onecar.receiver.impl.BaseRecoverProtocol;
import com.didi.sdk.app.BusinessContext;

/**
 * 订单恢复流程协议代理类
 */
public class OfoRecoveryProtocolProxy extends BaseRecoverProtocol {
    /**
     * Kept so that each recovery call can build its controller with the same business context.
     */
    private BusinessContext context;

    public OfoRecoveryProtocolProxy(BusinessContext businessContext) {
        super(businessContext);
        this.context = businessContext;
    }

    @Override
    public void onReceiveRecoveryAction(Intent intent) {
    }

    @Override
    public void onReceiveOnthewayAction(Intent intent) {
        recoverOrderFromIntent(intent);
    }

    @Override
    public void finish() {

    }

    private void recoverOrderFromIntent(Intent intent) {
        String order = intent.getStringExtra("order");
        OfoOrderRecoveryController recoveryController = new OfoOrderRecoveryController(context);
        recoveryController.recoveryFromHistory(order);
    }
}
