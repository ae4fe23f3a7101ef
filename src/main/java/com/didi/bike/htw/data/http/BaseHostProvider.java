/*
 * Answers every HostProvider query from one URI, parsed again on each call from the system
 * property or the subclass default, and reads host, scheme, path and port from it. Subclasses pass
 * only a name, a default URL and the test flag. The name also keys the property and forms the app
 * secret.
 */
package com.didi.bike.htw.data.http;

import com.didi.bike.htw.baseservice.env.HostProvider;

import java.net.URI;

/**
 * One environment's htw server address. The address is the system property
 * "htw.host.&lt;name&gt;" (for example -Dhtw.host.Test=http://127.0.0.1:8080/gateway) when set,
 * else the default URL the subclass gives. It is read on every call, so a changed property takes
 * effect on the next request.
 */
public abstract class BaseHostProvider implements HostProvider {

    public static final String HOST_PROPERTY_PREFIX = "htw.host.";

    private final String name;
    private final String defaultUrl;
    private final boolean test;

    protected BaseHostProvider(String name, String defaultUrl, boolean test) {
        this.name = name;
        this.defaultUrl = defaultUrl;
        this.test = test;
    }

    private URI uri() {
        // URI.create throws IllegalArgumentException when the value does not parse; the default is
        // used only when the property is unset, not when it is malformed.
        return URI.create(System.getProperty(HOST_PROPERTY_PREFIX + name, defaultUrl));
    }

    @Override
    public String getAppKey() {
        return "htw_android";
    }

    @Override
    public String getAppSecret() {
        // Example: name "Test" gives "htw_test".
        return "htw_" + name.toLowerCase();
    }

    @Override
    public String getHost() {
        return uri().getHost();
    }

    @Override
    public int getPort() {
        URI uri = uri();
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        return "https".equals(uri.getScheme()) ? 443 : 80;
    }

    @Override
    public boolean isTest() {
        return test;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getScheme() {
        return uri().getScheme();
    }

    @Override
    public String getPath() {
        String path = uri().getPath();
        // getPath returns null for an opaque URI; "" keeps HttpManager's concatenated URL free of
        // the text "null".
        return path == null ? "" : path;
    }

    /**
     * Shown in the debug page's toast.
     */
    @Override
    public String toString() {
        return name;
    }
}
