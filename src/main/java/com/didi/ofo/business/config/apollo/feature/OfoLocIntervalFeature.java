/*
 * Experiment feature that supplies a location interval in seconds. The millisecond constants give
 * named rates.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * app_ofo_loc_interval
 *
 */
public class OfoLocIntervalFeature extends OfoApolloFeature {
    /**
     * In this class only INTERVAL_LOW is used; it is divided by 1000 to give the default of 9.
     */
    public static final int INTERVAL_LOW = 9 * 1000;

    public static final int INTERVAL_NORMAL = 3 * 1000;

    public static final int INTERVAL_HIGH = 1 * 1000;

    public static final int INTERVAL_BATTERY_SAVE = 36 * 1000;

    @Override
    public String getFeatureName() {
        return "app_ofo_loc_interval";
    }

    /** The toggle's "interval", in seconds; 9 s (INTERVAL_LOW) without one. */
    public int getInterval() {
        return getParam("interval", INTERVAL_LOW / 1000).intValue();
    }

}
