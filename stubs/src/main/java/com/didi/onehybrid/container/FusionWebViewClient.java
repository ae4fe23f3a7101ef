package com.didi.onehybrid.container;

import android.webkit.WebViewClient;

/** Stand-in for the host hybrid SDK's web view client (host web bridge); not part of the plug-in. A plain WebViewClient tied to its page container. */
public class FusionWebViewClient extends WebViewClient {
    private final HybridableContainer container;

    public FusionWebViewClient(HybridableContainer container) {
        this.container = container;
    }

    public HybridableContainer getContainer() {
        return container;
    }
}
