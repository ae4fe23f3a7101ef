/*
 * Passes a page title received by the web view to a listener.
 */
package com.didi.bike.htw.baseservice.webview;

public interface WebViewServiceCallback {
    public void onReceiveTitle(String title);
}
