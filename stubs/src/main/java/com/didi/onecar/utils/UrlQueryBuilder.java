package com.didi.onecar.utils;

import android.net.Uri;

/** Stand-in for the host app's URL query builder (host utility): adds query parameters; not part of the plug-in. */
public class UrlQueryBuilder {
    private final Uri.Builder mBuilder;

    public UrlQueryBuilder(String url) {
        mBuilder = Uri.parse(url == null ? "" : url).buildUpon();
    }

    public UrlQueryBuilder addParam(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return mBuilder.build().toString();
    }
}
