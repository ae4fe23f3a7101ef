/*
 * Web activity that sets the soft keyboard mode from an intent flag. With the flag it resizes for
 * the keyboard, and otherwise it pans. On destroy it puts the mode back to resize. Back steps
 * through web history before closing.
 */
package com.didi.ofo.business.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.didi.ofo.plugin.R;
import com.didi.onecar.business.driverservice.util.SoftInputManager;
import com.didi.sdk.fusionbridge.FusionWebActivity;

public class BikeBaseWebActivity extends FusionWebActivity {

    public static final String KEY_INPUT_ADJUST_RESIZE = "key_input_adjust_resize";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 根据参数设置软键盘模式
        if (getIntent().getBooleanExtra(KEY_INPUT_ADJUST_RESIZE, false)) {
            // A missing KEY_INPUT_ADJUST_RESIZE extra reads as false, so the default is pan mode.
            SoftInputManager.setActivitySoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            SoftInputManager.setActivitySoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setTheme(R.style.Theme_AppCompat_DayNight_DarkActionBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resize is restored whatever mode the intent chose.
        SoftInputManager.setActivitySoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onBackPressed() {
        //返回
        WebView web = getWebView();
        // Finishes only when the WebView has no earlier page to go back to.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }
}
