/*
 * Exposes a closeWebView call to JavaScript in a hybrid web container. When a page invokes it, the
 * module logs the call and publishes the bike_event_hide_web_page event for subscribers elsewhere
 * to act on.
 */
package com.didi.bike.htw.biz.jsbridge;

import android.app.Activity;

import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.utils.LogUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

public class BikeJsModule extends BaseHybridModule {
    private static final String TAG = "BikeJsModule";

    private Activity activity;

    public BikeJsModule(HybridableContainer container) {
        super(container);
        activity = container.getActivity();
    }

    @JsInterface("closeWebView")
    public void closeWebView(final CallbackFunction onSuccess) {
        // The onSuccess callback is accepted to match the bridge signature but is not invoked
        // here.
        LogUtil.log(TAG, "closeWebView");
        EventPublisher.getInstance().publish("bike_event_hide_web_page");
    }
}
