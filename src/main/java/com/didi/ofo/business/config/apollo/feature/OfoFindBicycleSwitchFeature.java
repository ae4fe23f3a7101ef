/*
 * Switch feature for the ofo_walking_navigation toggle; isTestGroup is true only while that toggle
 * is allowed.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 *
 * 是否开启轨迹导航
 */
public class OfoFindBicycleSwitchFeature extends OfoApolloFeature {
    @Override
    public boolean isSwitch() {
        return true;
    }
    @Override
    public String getFeatureName() {
        return "ofo_walking_navigation";
    }

}
