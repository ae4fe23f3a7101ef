package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONArray;

/**
 * Stand-in for the host hybrid SDK's web view (host web bridge); not part of the plug-in. A plain
 * WebView that is its own page container; callModule calls an exported bridge module as its page
 * would (see FusionEngine).
 */
public class FusionWebView extends WebView implements HybridableContainer {

    public FusionWebView(Context context) {
        super(context);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FusionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The activity this view lives in, or null. */
    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Calls the bridge method as this page would; see FusionEngine.invoke. */
    public Object callModule(String moduleName, String methodName, JSONArray args, CallbackFunction callback) throws Exception {
        return FusionEngine.invoke(this, moduleName, methodName, args, callback);
    }
}
