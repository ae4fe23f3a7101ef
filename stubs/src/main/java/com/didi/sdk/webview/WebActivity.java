/** Stand-in for the host SDK's plain web page activity (com.didi.sdk.webview); not part of the plug-in. */
package com.didi.sdk.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.fusionbridge.FusionWebActivity;

/**
 * The host's plain web page: opens the {@code "web_view_model"} extra ({@code mFusionWebModel})
 * with a {@link ToneWebViewClient}, which shows each started URL in the title bar until the page
 * has its own title.
 */
public class WebActivity extends FusionWebActivity {

    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected FusionWebViewClient createWebViewClient(BaseWebView view) {
        return new ToneWebViewClient(this, view);
    }

    public static class ToneWebViewClient extends FusionWebViewClient {

        private final WebActivity activity;

        public ToneWebViewClient(WebActivity activity, HybridableContainer container) {
            super(container);
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.currentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (title != null && title.length() > 0
                    && (activity.mFusionWebModel == null || activity.mFusionWebModel.title == null)) {
                activity.getTitleBar().setTitleName(title);
            }
        }
    }
}
