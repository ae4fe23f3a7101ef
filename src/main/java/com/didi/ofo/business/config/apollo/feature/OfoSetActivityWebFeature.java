/*
 * Experiment feature that supplies a URL text from the "url" parameter. It returns an empty string
 * when no experiment or key is present.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 接受app_ofo_set_activity_webview的修改
 *
 */
public class OfoSetActivityWebFeature extends OfoApolloFeature {

    public static String URL = "url";

    @Override
    public String getFeatureName() {
        return "app_ofo_set_activity_webview";
    }

    /**
     * 配置活动URL
     * @return 如果是 \\n 转换成 \n ,多行显示
     */
    public String getUrl() {
        // A literal backslash followed by n in the configured text becomes a real newline, so
        // "a\\nb" turns into two lines.
        return getParam(URL, "").replace("\\n", "\n");
    }
}
