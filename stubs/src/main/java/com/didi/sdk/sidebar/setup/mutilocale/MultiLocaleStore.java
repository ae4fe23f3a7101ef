/** Stand-in for the host SDK's language setting (com.didi.sdk.sidebar.setup.mutilocale); not part of the plug-in. */
package com.didi.sdk.sidebar.setup.mutilocale;

import java.util.Locale;

/** The app language: the device's unless set. */
public class MultiLocaleStore {

    private static final MultiLocaleStore INSTANCE = new MultiLocaleStore();

    private volatile String localeCode;

    public static MultiLocaleStore getInstance() {
        return INSTANCE;
    }

    /** e.g. "zh-CN". */
    public String getLocaleCode() {
        String code = localeCode;
        if (code != null) {
            return code;
        }
        Locale l = Locale.getDefault();
        return l.getCountry().length() == 0 ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }
}
