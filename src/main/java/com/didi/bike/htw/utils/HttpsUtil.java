/*
 * Both getters return the HttpsURLConnection process defaults at call time, so whatever was
 * installed with setDefaultSSLSocketFactory or setDefaultHostnameVerifier is what callers get.
 */
package com.didi.bike.htw.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings for the plug-in's https clients: the platform's own, so certificates and host
 * names are checked as usual.
 */
public class HttpsUtil {

    public static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostNameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
