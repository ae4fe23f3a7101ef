/*
 * Receives the two broadcast actions declared in the @IntentFilter and hands each intent, together
 * with its BusinessContext, to the OrderRecoverHandler singleton; intents with any other action
 * are only logged.
 */
package com.didi.ofo.business.receiver;

import android.content.Intent;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.onecar.receiver.OrderRecoverHandler;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DataAuthority;
import com.didi.sdk.app.DataPatternMatcherPart;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.IntentFilter;

/**
 * The filter also requires the OneReceiver scheme, the declared authority and one of the two
 * paths, so a bare action broadcast without matching data does not reach onReceive.
 */
@IntentFilter(
        actions = {"com.xiaojukeji.action.ORDER_RECOVER", "com.xiaojukeji.action.ON_THE_WAY"},
        dataSchemes = "OneReceiver",
        dataAuthorities = @DataAuthority("ofo"),
        dataPaths = {@DataPatternMatcherPart("/recover"), @DataPatternMatcherPart("/ontheway")})
public class RecoverReceiver extends DidiBroadcastReceiver {

    private static final String TAG = "BikeRecoveryReceiver";

    @Override
    protected void onReceive(BusinessContext bcCtx, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LogHelper.d(TAG, "action : " + action);
        // The constant is compared first, so a null action matches neither branch and the intent
        // is dropped after logging.
        if ("com.xiaojukeji.action.ON_THE_WAY".equals(action)) {
            OrderRecoverHandler.getInstance().handleOnTheWay(bcCtx, intent);
        } else if ("com.xiaojukeji.action.ORDER_RECOVER".equals(action)) {
            OrderRecoverHandler.getInstance().handleOrderRecover(bcCtx, intent);
        }
    }
}
