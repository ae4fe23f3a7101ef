/*
 * Registers this class as a BikeOrderRecoveryHelper service that reports bike type 2601 and
 * restores an order whose id it reads from the intent's "order" extra. Live recovery asks the
 * controller for the order detail; history recovery hands the id straight to the controller.
 */
package com.didi.ofo.recovery;

import android.content.Intent;

import com.didi.bike.components.recovery.BikeOrderRecoveryHelper;
import com.didi.bike.htw.biz.recovery.AbsBikeOrderRecoveryHelper;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.model.OfoOrderDetail;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider({BikeOrderRecoveryHelper.class})
public class OfoOrderRecovery extends AbsBikeOrderRecoveryHelper {

    public int getBikeType() {
        return 2601;
    }

    public void doRecovery(BusinessContext businessContext, Intent intent) {
        String orderId = intent.getStringExtra("order");
        new OfoOrderRecoveryController(businessContext).requestOrderDetail(orderId, new OfoOrderRecoveryController.Callback() {
            public void onSuccess(OfoOrderDetail orderDetail) {
            }

            public void onFailure(OfoOrderDetail orderDetail) {
                // Only a failed lookup reports back to the base helper; success makes no call
                // here.
                OfoOrderRecovery.this.notifyRecoverFail();
            }
        });
    }

    public void doRecoveryFromHistory(BusinessContext businessContext, Intent intent) {
        // A missing extra gives a null id, which is passed on unchanged.
        String orderId = intent.getStringExtra("order");
        new OfoOrderRecoveryController(businessContext).recoveryFromHistory(orderId);
    }
}
