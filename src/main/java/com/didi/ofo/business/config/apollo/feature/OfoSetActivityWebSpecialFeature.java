/*
 * Same as OfoSetActivityWebFeature, but bound to the app_ofo_set_activity_webview_special toggle.
 * It returns "" when no value is configured.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * app_ofo_set_activity_webview_special
 *
 */
public class OfoSetActivityWebSpecialFeature extends OfoApolloFeature {

    public static String URL = "url";

    @Override
    public String getFeatureName() {
        return "app_ofo_set_activity_webview_special";
    }

    /**
     * 配置活动URL
     * @return 如果是 \\n 转换成 \n ,多行显示
     */
    public String getUrl() {
        return getParam(URL, "").replace("\\n", "\n");
    }
}
