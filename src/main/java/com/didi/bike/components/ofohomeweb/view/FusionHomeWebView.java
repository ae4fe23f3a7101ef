/*
 * Hosts a hybrid web page inside a view stub that is inflated only on the first show call. It
 * loads URLs, reports load errors with an optional retry, and reveals a close button after a
 * failure or a slow load. show hides the close button and error panel, then loadModel loads the
 * page and starts a five-second timer. onPageFinished cancels the timer; a load error or the timer
 * firing shows the close button if closeEnabled is true. hide blanks the page, hides the root view
 * and fires the stored dismiss callback once.
 */
package com.didi.bike.components.ofohomeweb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.ofo.plugin.R;
import com.didi.onecar.util.StringUtil;
import com.didi.onecar.util.LogUtil;
import com.didi.onecar.component.homeweb.model.HomeWebModel;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.webview.WebViewModel;

public class FusionHomeWebView implements View.OnClickListener , HomeWebView {
    private ViewStub viewStub;
    private View rootView;

    private HomeWebModel.DismissCallback dismissCallback;
    private FusionWebView webView;
    private ImageView closeButton;
    private View errorView;
    private TextView errorText;
    private ImageView errorImage;
    private View errorRetryButton;
    private ProgressBar loadingBar;
    // 控制是否显示关闭按钮的标识
    private boolean closeEnabled = true;
    //初始化惰性加载的webView标识
    private boolean initialized = false;

    public FusionHomeWebView(Context context) {
        // Only the stub is inflated here; the full web layout waits for initView. Until the first
        // show, getView returns the stub itself.
        viewStub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.oc_home_fusion_web_view_stub, null);
        rootView = viewStub;
    }

    /**
     * Must run before any member touches webView or the child views, and only once, because a
     * ViewStub can be inflated only once; show enforces this with the initialized flag. rootView
     * is reassigned from the stub to the inflated layout.
     */
    protected void initView(){
        rootView = viewStub.inflate();
        webView = (FusionWebView) rootView.findViewById(R.id.oc_home_web_base_view);
        closeButton = (ImageView) rootView.findViewById(R.id.oc_home_web_close);
        errorView = rootView.findViewById(R.id.oc_home_web_error);
        errorRetryButton = rootView.findViewById(R.id.oc_home_web_error_btn);
        errorImage = (ImageView) rootView.findViewById(R.id.oc_home_web_error_img);
        errorText = (TextView) rootView.findViewById(R.id.oc_home_web_error_txt);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.oc_home_web_loading);

        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new HomeWebViewClient(webView));
        // Clears the cache, including files on disk, each time the layout is first inflated, so
        // pages are fetched fresh in this view.
        webView.clearCache(true);
    }

    private void showNotFoundError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
        errorText.setText(R.string.webview_error_notfound); // 网页不存在
        // The retry button does nothing for this error.
        errorRetryButton.setOnClickListener(null);
    }

    private void showBusyError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_busy);
        errorText.setText(R.string.webview_error_busy); // 系统繁忙
        errorRetryButton.setOnClickListener(null);
    }

    private void showConnectFailError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
        errorText.setText(R.string.webview_error_connectfail); // 网络连接失败
        // Only the connection-failure panel wires retry; onClick then hides the panel and reloads
        // the current page.
        errorRetryButton.setOnClickListener(this);
    }


    private void loadModel(WebViewModel webViewModel) {

        // Skips loading when the visible web view already shows the same non-empty URL, for
        // example when a repeat show event arrives for the page on screen. A null model always
        // falls through to a reload.
        if (webViewModel != null && webView.isShown()) {
            String url = webViewModel.url;
            if (!StringUtil.isEmpty(url) &&  url.equals(webView.getUrl())) {
                return;
            }
        }

        webView.setVisibility(View.VISIBLE);
        if (webViewModel == null) {
            // In the code shown, a null model comes only from the retry button, because show
            // rejects null.
            webView.reload();
        } else {
            webView.loadUrl(webViewModel.url);
        }

        // The timer starts only while the close button is hidden. Once an error has revealed the
        // button, a retry does not start a new countdown.
        if (closeButton.getVisibility() == View.GONE) {
            timeoutTimer.start();
        }

    }


    @Override
    public void show(WebViewModel webViewModel, final HomeWebModel.CloseListener closeListener, HomeWebModel.DismissCallback dismissCallback) {

        // A null model is logged and ignored before any lazy inflation, so the view stays as it
        // was.
        if (webViewModel == null) {
            LogUtil.log("HomeWebView can't use null webViewModel,please check the model again");
            return;
        }

        if (!initialized) {
            initView();
            initialized = true;
        }
        // Replaces any earlier callback without firing it; only hide fires the callback and clears
        // it.
        this.dismissCallback = dismissCallback;

        // A new handler is set on every show so that it closes over this call's closeListener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // Every show starts with the close button and error panel hidden; they reappear only
        // through the error callback or the timer.
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.GONE);

        }
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        rootView.setVisibility(View.VISIBLE);
        loadModel(webViewModel);
    }

    @Override
    public void hide() {
        // webView is null until the first show, so hiding before that only hides the stub.
        if (webView != null) {
            webView.stopLoading();
            // Stops any load in progress and replaces the page with an empty document, so the
            // hidden view keeps no stale content.
            webView.loadData("", "text/html", "utf-8");
        }

        rootView.setVisibility(View.GONE);
        // The callback fires at most once per show, because it is cleared after use.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
            dismissCallback = null;
        }
    }

    @Override
    public void setCloseEnable(boolean isEnable) {
        // The flag is read only when an error arrives or the timer finishes; changing it later
        // does not hide a button that is already shown.
        closeEnabled = isEnable;
    }

    @Override
    public void onClick(View v) {

        // Only the retry button is routed here, and it has this listener only after a
        // connection-failure error.
        if (v.getId() == R.id.oc_home_web_error_btn) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            if (webView != null) {
                loadModel(null);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public class HomeWebViewClient extends FusionWebViewClient {
        public HomeWebViewClient(HybridableContainer container) {
            super(container);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any load error reveals the close button when closing is enabled, without waiting for
            // the timer.
            if (closeEnabled) {
                closeButton.setVisibility(View.VISIBLE);
            }


            LogUtil.log("HomeWebViewClient:onReceivedError,errorCode=" + errorCode);

            // Maps WebViewClient error codes to three panels. File-not-found gets the not-found
            // panel, and timeout gets the busy panel. Every other code, including host lookup,
            // connect and proxy authentication, gets the connection-failure panel with retry.
            if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {  // 资源找不到
                showNotFoundError();
            } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                showConnectFailError();
            } else if (errorCode == WebViewClient.ERROR_TIMEOUT) { // 应该区分请求超时的错误
                showBusyError();
            } else {
                showConnectFailError();
            }
            // The error panel is shown whichever message was chosen.
            errorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Finishing, even after an error, cancels the countdown, so the timer does not reveal
            // the close button for a page that has ended.
            timeoutTimer.cancel();

            // 无论成功与否都隐藏loadingBar
            loadingBar.setVisibility(View.GONE);
            // Network images are blocked once a page starts and unblocked once it finishes, so
            // they load after the main document.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingBar.setVisibility(View.VISIBLE);
            webView.getSettings().setBlockNetworkImage(true);
        }



    }

    /**
     * A single five-second countdown whose only tick comes at the end. If a page has not finished
     * by then, the close button appears when closeEnabled is true. Calling start again restarts
     * the countdown from five seconds.
     */
    CountDownTimer timeoutTimer = new CountDownTimer(5 * 1000, 5 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (closeEnabled) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    };


}
