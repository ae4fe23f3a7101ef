/*
 * Feature config named app_ofo_set_bluetooth_no_choice_time; getTime reads its "outtime"
 * parameter, passing 30 * 1000 (30000) to getParam as the default.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

public class OfoBTUnenabledTimeOutFeature extends OfoApolloFeature {
    public static final int DEFAULT_TIME_OUT = 30 * 1000;

    @Override
    public String getFeatureName() {
        return "app_ofo_set_bluetooth_no_choice_time";
    }

    public int getTime() {
        return getParam("outtime", DEFAULT_TIME_OUT).intValue();
    }
}
