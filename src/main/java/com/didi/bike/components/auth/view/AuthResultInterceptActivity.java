/*
 * Receives the verification result as an Intent whose data URI carries the params and sign query
 * values, wraps the pair in an AlipayCertResult, publishes it on the shared EventPublisher and
 * then closes. Both onCreate and onNewIntent go through handleIntent, so an instance that is
 * reused still handles each later result.
 */
package com.didi.bike.components.auth.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.bike.components.auth.model.AlipayCertResult;
import com.didi.onecar.base.EventPublisher;
import com.didi.sdk.webview.WebActivity;

/**
 * 拦截实名认证结果回调，取出 params 和 sign 并发布
 */
public class AuthResultInterceptActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // Without a data URI there is nothing to publish, so the activity only closes.
        if (uri == null) {
            finish();
            return;
        }
        // Uri.getQueryParameter returns null for a missing key, and that null goes into the result
        // object unchanged.
        String params = uri.getQueryParameter("params");
        String sign = uri.getQueryParameter("sign");
        AlipayCertResult result = new AlipayCertResult(params, sign);
        EventPublisher.getInstance().publish("BIKE_AUTH_RESULT_FROM_ALIPAY", result);
        finish();
    }
}
