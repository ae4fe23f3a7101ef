/*
 * Switch feature for the app_ofo_scan_bounce_toggle toggle; isTestGroup is true only while that
 * toggle is allowed.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 扫一扫自动切换机械与电子锁的实验
 *
 */
public class OfoAutoSwitchScannerTypeFeature extends OfoApolloFeature {

    @Override
    public boolean isSwitch() {
        return true;
    }

    @Override
    public String getFeatureName() {
        return "app_ofo_scan_bounce_toggle";
    }

}
