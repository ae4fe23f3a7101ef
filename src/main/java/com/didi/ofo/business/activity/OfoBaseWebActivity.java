/*
 * Web page activity that sets how the window reacts to the soft keyboard from a launch extra, and
 * makes the back key walk the page's own history before closing.
 */
package com.didi.ofo.business.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.didi.onecar.business.driverservice.util.SoftInputUtil;
import com.didi.sdk.fusionbridge.FusionWebActivity;

public class OfoBaseWebActivity extends FusionWebActivity {

    public static final String KEY_INPUT_ADJUST_RESIZE = "key_input_adjust_resize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so callers that don't set it get ADJUST_PAN instead of
        // ADJUST_RESIZE.
        if (getIntent().getBooleanExtra(KEY_INPUT_ADJUST_RESIZE, false)) {
            SoftInputUtil.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            SoftInputUtil.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftInputUtil.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; finish runs only when the WebView has no earlier
        // page.
        WebView webview = getWebView();
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

}
