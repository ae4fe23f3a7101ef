/*
 * Experiment feature that supplies a radius (default 200) and a maximum count (default 20). Both
 * are read from experiment parameters when an experiment is attached.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 附件展示多少自行车
 *
 */
public class OfoHomeMapBicyclesFeature extends OfoApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_ofo_set_dis_car_zoom_toggle";
    }

    /**
     * 展示半径
     * @return
     */
    public int getRadius() {
        return getParam("radius", 200).intValue();
    }

    /**
     * max number
     * @return
     */
    public int getNumber() {
        return getParam("number", 20).intValue();
    }
}
