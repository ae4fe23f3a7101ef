/*
 * Switch feature for the ofo_auto_light_toggle toggle; it counts as a test group whenever that
 * toggle is allowed.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 开启光感传感器
 *
 */
public class OfoAmbientLightSensorFeature extends OfoApolloFeature {
    @Override
    public boolean isSwitch() {
        return true;
    }
    @Override
    public String getFeatureName() {
        return "ofo_auto_light_toggle";
    }

}
