/** Stand-in for the host SDK's web page descriptor (com.didi.sdk.webview); not part of the plug-in. */
package com.didi.sdk.webview;

import java.io.Serializable;

/**
 * What a host web page opens: passed as the extra {@link #EXTRA_KEY} to {@code FusionWebActivity}
 * / {@link WebActivity}.
 */
public class WebViewModel implements Serializable {

    public static final String EXTRA_KEY = "web_view_model";

    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    /** Whether the page may be served from the web cache. */
    public boolean isSupportCache;
    /** Whether the host's base parameters are posted with the page request. */
    public boolean isPostBaseParams;
    /** Whether the host's common parameters are appended to the URL. */
    public boolean isAddCommonParam;

    public WebViewModel() {
    }

    @Override
    public String toString() {
        return "WebViewModel[" + url + ", " + title + "]";
    }
}
