package com.didi.onecar.utils;

import android.net.Uri;

/** Stand-in for the host app's URL builder (host utility): adds query parameters; not part of the plug-in. */
public class UrlBuilder {
    private final Uri.Builder mBuilder;

    public UrlBuilder(String base) {
        mBuilder = Uri.parse(base == null ? "" : base).buildUpon();
    }

    public UrlBuilder appendParam(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return mBuilder.build().toString();
    }
}
