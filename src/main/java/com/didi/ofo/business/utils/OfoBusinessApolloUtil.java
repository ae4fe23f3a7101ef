/*
 * Turns a configured location interval into a location SDK interval mode: getLocInterval scales
 * the feature's value by 1000 or falls back to INTERVAL_LOW, and getIntervalMode matches that
 * result against the feature's interval constants.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoLocIntervalFeature;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public class OfoBusinessApolloUtil {

    public static int getLocInterval() {
        OfoLocIntervalFeature feature = OfoApollo.getFeature(OfoLocIntervalFeature.class);
        // A missing feature and a zero interval both return INTERVAL_LOW as is, without the 1000
        // scaling.
        if (feature == null || feature.getInterval() == 0) {
            return OfoLocIntervalFeature.INTERVAL_LOW;
        } else {
            return feature.getInterval() * 1000;
        }
    }

    public static DIDILocationUpdateOption.IntervalMode getIntervalMode() {
        DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
        int locInterval = getLocInterval();
        // Only an exact match with one of the four constants changes the mode; any other scaled
        // value keeps LOW_FREQUENCY.
        switch (locInterval) {
            case OfoLocIntervalFeature.INTERVAL_HIGH:
                intervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
                break;
            case OfoLocIntervalFeature.INTERVAL_NORMAL:
                intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;
                break;
            case OfoLocIntervalFeature.INTERVAL_LOW:
                intervalMode = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY;
                break;
            case OfoLocIntervalFeature.INTERVAL_BATTERY_SAVE:
                intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;
                break;

        }
        return intervalMode;
    }
}
