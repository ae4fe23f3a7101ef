/*
 * Binds BikeApollo to the toggle app_htw_inservice_bubble_click, relying only on the inherited
 * allow and group handling.
 */
package com.didi.bike.htw.biz.apollo.feature;

import com.didi.bike.htw.biz.apollo.BikeApolloFeature;

public class BikeOnServiceBubbleApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_inservice_bubble_click";
    }
}
