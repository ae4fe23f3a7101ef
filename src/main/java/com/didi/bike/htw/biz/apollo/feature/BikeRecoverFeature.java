/*
 * Binds BikeApollo to the toggle app_htw_inner_orderrecover with only the inherited allow and
 * group handling.
 */
package com.didi.bike.htw.biz.apollo.feature;

import com.didi.bike.htw.biz.apollo.BikeApolloFeature;

public class BikeRecoverFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_inner_orderrecover";
    }
}
