/*
 * Reads a millisecond timeout from the "outtime" experiment parameter. It falls back to 30000 when
 * no experiment is attached or the key is absent.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 *
 * 蓝牙开锁
 */
public class OfoBTDisabledTimeOutFeature extends OfoApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_ofo_set_bluetooth_no_choice_time";
    }

    public static final int DEFAULT_TIME_OUT = 30 * 1000;

    /**
     * BT unlock time out
     * @return
     */
    public int getTime() {
        return getParam("outtime", DEFAULT_TIME_OUT).intValue();
    }

}
