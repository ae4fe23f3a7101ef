/** Stand-in for the host SDK's hybrid web page activity (com.didi.sdk.fusionbridge); not part of the plug-in. */
package com.didi.sdk.fusionbridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.sdk.webview.BaseWebView;
import com.didi.sdk.webview.WebTitleBar;
import com.didi.sdk.webview.WebViewModel;

import java.io.Serializable;

/**
 * A web page with the JS bridge: a {@link WebTitleBar} over a {@link BaseWebView}. It opens the
 * {@link WebViewModel} given as extra {@code "web_view_model"} (kept in {@link #mFusionWebModel}
 * before onCreate returns); back walks the page history, then closes.
 */
public class FusionWebActivity extends Activity {

    protected WebViewModel mFusionWebModel;
    private BaseWebView webView;
    private WebTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent() == null ? null : getIntent().getSerializableExtra(WebViewModel.EXTRA_KEY);
        mFusionWebModel = extra instanceof WebViewModel ? (WebViewModel) extra : new WebViewModel();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new WebTitleBar(this);
        titleBar.setTitleName(mFusionWebModel.title == null ? "" : mFusionWebModel.title);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new BaseWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient(webView));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (mFusionWebModel.url != null && mFusionWebModel.url.length() > 0) {
            webView.loadUrl(mFusionWebModel.url);
        }
    }

    /** The client installed in onCreate. */
    protected FusionWebViewClient createWebViewClient(BaseWebView view) {
        return new FusionWebViewClient(view);
    }

    public BaseWebView getWebView() {
        return webView;
    }

    public WebTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
