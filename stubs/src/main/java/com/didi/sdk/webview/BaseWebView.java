/** Stand-in for the host SDK's web view (com.didi.sdk.webview); not part of the plug-in. */
package com.didi.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.onehybrid.container.FusionWebView;

/** The host's web view: a hybrid-bridge web view (its own page container). */
public class BaseWebView extends FusionWebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
