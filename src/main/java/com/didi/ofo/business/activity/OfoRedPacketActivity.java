/*
 * Shows the red packet page in a FusionWebView. It reads the amount from the intent and builds the
 * page URL with it as a parameter, then loads it. A progress bar shows while a page loads. On a
 * load error the web view is swapped for an error view, and only connection-type errors make that
 * view tappable to retry. Closing, by button or back, finishes with a slide-back animation.
 */
package com.didi.ofo.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.plugin.R;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;

/**
 * 红包页面
 */
public class OfoRedPacketActivity extends Activity {
    public static final String KEY_RED_AMOUNT = "key_red_amount";
    /**
     * Stays 0 when the intent has no extras or no KEY_RED_AMOUNT entry, because getInt defaults to
     * 0.
     */
    private int redAmount;
    private FusionWebView webView;
    private ProgressBar progressBar;

    private View errorView;
    private ImageView errorImage;
    private TextView errorText;
    private ImageView closeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatusBar();

        setContentView(R.layout.ofo_activity_redpacket);

        readRedAmount();

        initViews();
    }

    private void setTranslucentStatusBar() {
        // The translucent status and navigation flags exist only from KitKat on, so older devices
        // keep the opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void readRedAmount() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            redAmount = intent.getExtras().getInt(KEY_RED_AMOUNT);
        }
    }

    private void initViews() {
        webView = (FusionWebView) findViewById(R.id.ofo_act_red_webview);
        progressBar = (ProgressBar) findViewById(R.id.ofo_estimate_web_progress);

        WebSettings webSettings = webView.getSettings();
        //不需要显示缩放组件
        webSettings.setBuiltInZoomControls(false);
        //禁用双击放大
        webSettings.setSupportZoom(false);
        // WebView 开启Javascript支持
        webSettings.setJavaScriptEnabled(true);
        //水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //垂直滚动条
        webView.setVerticalScrollBarEnabled(false);

        errorView = findViewById(R.id.ofo_errorView);
        errorImage = (ImageView) findViewById(R.id.ofo_imgError);
        errorText = (TextView) findViewById(R.id.ofo_txtError);
        closeButton = (ImageView) findViewById(R.id.ofo_btn_close);

        closeButton.setOnClickListener(closeClickListener);

        // Each override calls super first so FusionWebViewClient keeps its own handling.
        webView.setWebViewClient(new FusionWebViewClient(webView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Skipped while the activity is finishing, so no error UI or toast appears during
                // close.
                if (!isFinishing()) {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    // File-not-found and timeout each show their own image and text. Their click
                    // listener is cleared, so tapping does nothing. Host lookup, connect, proxy
                    // authentication and every other code go to showConnectError, which allows a
                    // retry.
                    if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                        errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                        errorText.setText(R.string.webview_error_notfound);
                        errorView.setOnClickListener(null);
                    } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                            || errorCode == WebViewClient.ERROR_CONNECT
                            || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                        showConnectError();
                    } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                        errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                        errorText.setText(R.string.webview_error_busy);
                        errorView.setOnClickListener(null);
                    } else {
                        showConnectError();
                    }
                    // Runs for every error code: the text is set to 16sp and a long
                    // network-failure toast is shown.
                    errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    ToastHelper.showLongInfo(getApplicationContext(), R.string.car_net_fail_tip);
                }
            }
        });

        loadRedPacketUrl(webView);
    }

    /**
     * 显示网络错误页面
     */
    private void showConnectError() {
        // The error view gets the retry listener. The image and text are made non-clickable so
        // taps on them reach the error view.
        errorImage.setImageResource(R.drawable.icon_webview_error_busy);
        errorText.setText(R.string.webview_error_connectfail);

        errorView.setOnClickListener(retryClickListener);
        errorImage.setClickable(false);
        errorText.setClickable(false);
    }


    /**
     * 点击关闭按钮
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeActivity();
        }
    };

    /**
     * 网络出错点击重试
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        // Kept per listener instance. Starting at 0 means the first tap always counts.
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // With no network only the toast shows, and the error view stays up.
            if (!NetUtil.isAvailable(getApplicationContext())) {
                ToastHelper.showLongInfo(getApplicationContext(), R.string.car_net_fail_tip);
            } else {
                long now = System.currentTimeMillis();
                // Taps within 3000 ms of the last accepted retry are ignored. For example, with an
                // accepted tap at 10000 ms, a tap at 12000 is dropped and one at 13001 runs. Only
                // accepted taps update lastClickTime.
                if (now - lastClickTime > 3000) {
                    // Retry first goes back in history if it can. Otherwise an "about:blank" page
                    // rebuilds the URL through loadRedPacketUrl, and any other page is reloaded.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (webView.getUrl().equals("about:blank")) {
                            loadRedPacketUrl(webView);
                        } else {
                            webView.reload();
                        }
                    }
                    // The web view is shown before the load completes. If it fails again,
                    // onReceivedError swaps the error view back in.
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    lastClickTime = now;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        this.finish();
        // Called right after finish so the slide-back animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    /**
     * 加载发红包页面
     */
    private void loadRedPacketUrl(final FusionWebView fusionWebView) {
        HashMap<String, Object> params = new HashMap<>();
        // The current redAmount, 0 if none was passed, is sent as the "redAmount" parameter when
        // the URL is built.
        params.put("redAmount", redAmount);
        String url = OfoH5Url.getUrl(getApplicationContext(), OfoH5Url.getRedPacketUrl(), params);
        // An empty URL loads nothing and leaves the visibility of both views unchanged.
        if (!TextUtils.isEmpty(url)) {
            errorView.setVisibility(View.GONE);
            fusionWebView.setVisibility(View.VISIBLE);

            fusionWebView.loadUrl(url);
        }
    }
}
