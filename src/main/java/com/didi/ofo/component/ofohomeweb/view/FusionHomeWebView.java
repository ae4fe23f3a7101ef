/*
 * Hosts a hybrid web view with a delayed close button, a loading bar and an error panel. show()
 * resets the close button and error panel, makes the root visible and loads the model's URL.
 * loadModel starts a 5-second timer whose expiry reveals the close button when closing is enabled.
 * The web client toggles the progress bar and image blocking around each page load and cancels the
 * timer when a page finishes. On a load error it picks one of three messages and shows the panel.
 * hide() blanks the page, hides the root and fires the dismiss callback once.
 */
package com.didi.ofo.component.ofohomeweb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.ofo.plugin.R;
import com.didi.onecar.component.homeweb.model.HomeWebModel;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.TextUtil;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.webview.WebViewModel;

public class FusionHomeWebView implements View.OnClickListener, IOfoHomeWebView {
    private View rootView;
    private View errorView;
    private FusionWebView webView;
    private ImageView closeButton;
    private TextView errorText;
    private View errorButton;
    private ImageView errorImage;
    private ProgressBar progressBar;
    /**
     * Gates both the timer and the error path from showing the close button; show still sets the
     * button's click listener.
     */
    private boolean closeEnabled = true;
    private HomeWebModel.OnDismissListener dismissCallback;

    /**
     * A single 5000 ms interval, so onTick does no work and only onFinish matters. onPageFinished
     * cancels it, so the timer reveals the button only when a page has not finished within 5
     * seconds.
     */
    CountDownTimer closeTimer = new CountDownTimer(5000, 5000) {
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

    public FusionHomeWebView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.oc_home_fusion_web_view, null);
        initView();
        // Starts hidden; show() makes it visible.
        rootView.setVisibility(View.GONE);
    }

    protected void initView() {
        webView = (FusionWebView) rootView.findViewById(R.id.oc_home_web_base_view);
        closeButton = (ImageView) rootView.findViewById(R.id.oc_home_web_close);
        errorView = rootView.findViewById(R.id.oc_home_web_error);
        errorButton = rootView.findViewById(R.id.oc_home_web_error_btn);
        errorImage = (ImageView) rootView.findViewById(R.id.oc_home_web_error_img);
        errorText = (TextView) rootView.findViewById(R.id.oc_home_web_error_txt);
        progressBar = (ProgressBar) rootView.findViewById(R.id.oc_home_web_loading);

        // setDisplayZoomControls exists only from API 11 (Honeycomb), so older releases turn zoom
        // off entirely instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        } else {
            webView.getSettings().setSupportZoom(false);
        }

        webView.setWebViewClient(new HomeWebViewClient(webView));
        // clearCache(true) also drops disk-cached files, so pages are fetched again.
        webView.clearCache(true);
    }

    public class HomeWebViewClient extends FusionWebViewClient {

        public HomeWebViewClient(HybridableContainer viewContainer) {
            super(viewContainer);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (closeEnabled) {
                closeButton.setVisibility(View.VISIBLE);
            }
            LogUtil.info("HomeWebViewClient:onReceivedError,errorCode=" + errorCode);
            // File-not-found and timeout each get their own message. Host lookup, connect,
            // proxy-auth and any other code fall to connect-fail, the only case whose retry button
            // responds.
            if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                showNotFoundError();
            } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                showConnectFailError();
            } else if (errorCode == WebViewClient.ERROR_CONNECT) {
                showConnectFailError();
            } else if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                showConnectFailError();
            } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                showBusyError();
            } else {
                showConnectFailError();
            }
            errorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeTimer.cancel();
            progressBar.setVisibility(View.GONE);
            // Network images stay blocked from onPageStarted until this point.
            webView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            webView.getSettings().setBlockNetworkImage(true);
        }
    }

    private void showNotFoundError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
        errorText.setText(R.string.webview_error_notfound);
        // A null listener leaves the error button inert for this error.
        errorButton.setOnClickListener(null);
    }

    private void showBusyError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_busy);
        errorText.setText(R.string.webview_error_busy);
        errorButton.setOnClickListener(null);
    }

    private void showConnectFailError() {
        errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
        errorText.setText(R.string.webview_error_connectfail);
        // Routes the button to onClick, which hides the panel and reloads.
        errorButton.setOnClickListener(this);
    }

    private void loadModel(WebViewModel webViewModel) {
        // Skips loading when the web view is on screen and already shows the same non-empty URL. A
        // null model skips this check and reloads the current page.
        if (webViewModel != null && webView.isShown()) {
            String url = webViewModel.url;
            if (!TextUtil.isEmpty(url) && url.equals(webView.getUrl())) {
                return;
            }
        }
        webView.setVisibility(View.VISIBLE);
        if (webViewModel == null) {
            webView.reload();
        } else {
            webView.loadUrl(webViewModel.url);
        }
        // show() hides the button before calling here, so each show starts a new 5-second wait.
        if (closeButton.getVisibility() == View.GONE) {
            closeTimer.start();
        }
    }

    public void show(WebViewModel webViewModel, final HomeWebModel.OnCloseListener closeListener, HomeWebModel.OnDismissListener callback) {
        if (webViewModel == null) {
            LogUtil.info("HomeWebView can't use null webViewModel,please check the model again");
            return;
        }

        // Replaces any earlier dismiss callback without firing it.
        this.dismissCallback = callback;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.GONE);
        }
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        rootView.setVisibility(View.VISIBLE);
        loadModel(webViewModel);
    }

    public void hide() {
        if (webView != null) {
            webView.stopLoading();
            // Empty HTML replaces the current page so the old content does not stay in the web
            // view.
            webView.loadData("", "text/html", "utf-8");
        }
        rootView.setVisibility(View.GONE);
        // Cleared after use, so the callback fires at most once per show.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
            dismissCallback = null;
        }
    }

    @Override
    public void setCloseEnable(boolean enable) {
        closeEnabled = enable;
    }

    public void onClick(View v) {
        // Only the error retry button is handled here; loadModel(null) reloads the page that
        // failed.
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
}
