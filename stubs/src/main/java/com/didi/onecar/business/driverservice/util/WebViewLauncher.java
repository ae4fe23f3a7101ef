package com.didi.onecar.business.driverservice.util;

import android.content.Context;
import android.content.Intent;

import com.didi.onecar.base.AppContextHolder;
import com.didi.sdk.webview.WebViewModel;

import java.io.Serializable;

/**
 * Stand-in for the host app's WebViewLauncher (host utility); not part of the plug-in.
 * Opens the host's web page (com.didi.sdk.webview.WebActivity) with the model as extra "web_view_model".
 */
public class WebViewLauncher {
    public static void launch(WebViewModel model) {
        Context context = AppContextHolder.getContext();
        if (context == null || model == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.didi.sdk.webview.WebActivity");
        intent.putExtra("web_view_model", (Serializable) model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
