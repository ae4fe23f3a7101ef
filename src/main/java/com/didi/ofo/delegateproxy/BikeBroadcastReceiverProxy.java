package com.didi.ofo.delegateproxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.bike.components.recovery.BikeRecoveryProxy;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;

public class BikeBroadcastReceiverProxy extends DidiBroadcastReceiver {

    private static final String TAG = "BikeBroadcastReceiverProxy";

    private static final String ORDER_RECOVER_ACTION = "com.xiaojukeji.action.ORDER_RECOVER";

    private static final String ENTRANCE_URI = "OneReceiver://ofo/entrance";

    private static final String RECOVER_ERROR_URI = "OneReceiverError://0/recover";

    @Override
    protected void onReceive(BusinessContext businessContext, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ORDER_RECOVER_ACTION)) {
            String dataString = intent.getDataString();
            // The error URI must match exactly; any other data string, including a null one, falls
            // through to the product check.
            if (!TextUtils.isEmpty(dataString) && TextUtils.equals(
                    RECOVER_ERROR_URI, dataString)) {
                LogHelper.d(TAG, "no recover");
                BikeRecoveryManager.setShouldDoRecovery(true);
                EventPublisher.getInstance().publish("htw_do_recovery");
            } else {
                // Bundle.getInt returns 0 when "product_id" is absent, so such an intent takes the
                // other-recover branch.
                int productId = intent.getExtras().getInt("product_id");
                if (productId == 309) {
                    LogHelper.d(TAG, "do ofo recover");
                    // When the given context carries no business info, the first context among all
                    // contexts whose business id is 309 is used instead; if none matches, the
                    // original context is passed on unchanged.
                    if (businessContext.getBusinessInfo() == null) {
                        for (BusinessContext ctx : businessContext.getAllBizContexts()) {
                            if (ctx != null && ctx.getBusinessInfo() != null &&
                                    ctx.getBusinessInfo().getBusinessIdInt()
                                            == 309) {
                                businessContext = ctx;
                                break;
                            }
                        }
                    }
                    new BikeRecoveryProxy(businessContext).onReceiveRecoveryAction(intent);
                } else {
                    LogHelper.d(TAG, "do other recover");
                    BikeRecoveryManager.setShouldDoRecovery(true);
                }
            }
        } else {
            // bus to ofo
            Parcelable uriExtra = intent.getParcelableExtra("uri");
            // The parcelable's toString is taken as the URI text; a missing extra gives null here.
            String paramUri = uriExtra != null ? uriExtra.toString() : null;
            String uri = intent.getDataString();

            // A non-empty "uri" extra takes precedence: once present, the entrance check on the
            // data string is never tried, even when the extra does not match rideBicycle.
            if (!TextUtils.isEmpty(paramUri)) {
                Uri oneUri = Uri.parse(paramUri);
                if (TextUtils.equals(oneUri.getScheme(), "OneTravel") &&
                        TextUtils.equals(oneUri.getHost(), "ofo") &&
                        TextUtils.equals(oneUri.getPath(), "/rideBicycle")) {
                    BusToBikeReceiver receiver = new BusToBikeReceiver();
                    receiver.onReceive(businessContext, intent);
                }
            } else if (!TextUtil.isEmpty(uri) && uri.startsWith(ENTRANCE_URI)) {
                // An entrance URI with no "qrcode" extra, or an empty one, is dropped without any
                // action.
                if (!TextUtils.isEmpty(intent.getStringExtra("qrcode"))) {
                    // ofo sdk/app lock
                    new BikeQrReceiver().onReceive(businessContext, intent);
                }
            }
        }
    }

}
