/*
 * Loads the page URL from the inherited web model in a WebActivity without a title bar and with
 * JavaScript enabled. It watches each page load for a URL that starts with the prefix passed in
 * the INTERCEPT_URL_KEY extra. When such a URL starts loading, its params and sign query values
 * are published as an AlipayCertResult on the EventPublisher and the activity finishes without
 * passing that URL to the default client. Every other URL takes the normal ToneWebViewClient path.
 */
package com.didi.bike.components.auth.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.didi.bike.components.auth.model.AlipayCertResult;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.utils.LogUtil;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.webview.BaseWebView;
import com.didi.sdk.webview.WebActivity;

/**
 * 在webview中进行实名认证后拦截回调
 */

public class H5AuthResultIntrceptWebActivity extends WebActivity {
    private BaseWebView webView;

    private String interceptUrl;

    public final static String INTERCEPT_URL_KEY = "INTERCEPT_URL_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before the content view is set, which
        // happens inside super.onCreate, so this call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Read once here; the prefix then stays fixed for the whole life of the activity.
        interceptUrl = getIntent().getStringExtra(INTERCEPT_URL_KEY);
        initWebView();
        webView.loadUrl(mFusionWebModel.url);
    }

    private void initWebView() {
        webView = getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Replacing the client is what routes every page start through the prefix check below.
        webView.setWebViewClient(new InterceptWebViewClient(webView));
    }

    private void handleInterceptUri(Uri uri) {
        if (uri != null) {
            String params = uri.getQueryParameter("params");
            String sign = uri.getQueryParameter("sign");
            LogUtil.debug("bike_auth", "auth result intercepted");
            AlipayCertResult result = new AlipayCertResult(params, sign);
            EventPublisher.getInstance().publish("BIKE_AUTH_RESULT_FROM_ALIPAY", result);
            finish();
        }
    }

    class InterceptWebViewClient extends ToneWebViewClient {
        public InterceptWebViewClient(HybridableContainer container) {
            super(H5AuthResultIntrceptWebActivity.this, container);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The prefix match ignores anything after the prefix, so any query string still
            // matches. For a matching URL, super.onPageStarted is not called.
            if (!TextUtils.isEmpty(url) && url.startsWith(interceptUrl)) {
                LogUtil.debug("bike_auth", "inter url intercepted");
                handleInterceptUri(Uri.parse(url));
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }
    }
}
