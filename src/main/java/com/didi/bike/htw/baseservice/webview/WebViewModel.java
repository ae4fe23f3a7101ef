/*
 * Serializable holder of the url and title for a web page.
 */
package com.didi.bike.htw.baseservice.webview;

import java.io.Serializable;

public class WebViewModel implements Serializable {
    public String url;
    public String title;
}
