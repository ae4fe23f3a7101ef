package com.didi.onecar.business.driverservice.util;

import com.didi.sdk.webview.WebViewModel;

/**
 * Stand-in for the host app's WebUtil (host utility); not part of the plug-in.
 * Opens the host's web page (com.didi.sdk.webview.WebActivity) with the model as extra "web_view_model", through WebViewLauncher.
 */
public class WebUtil {
    public static void startWebActivity(WebViewModel model) {
        WebViewLauncher.launch(model);
    }
}
