/*
 * Builds a feature object from a BikeApolloFeature subclass and fills it from its Apollo toggle:
 * whether it is allowed, its group number in Type, and for experiment features the IExperiment
 * that later getParam calls read.
 */
package com.didi.bike.htw.biz.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public final class BikeApollo {

    /**
     * The class needs a no-argument constructor; if reflection fails the trace is printed and null
     * returned. When the toggle is not allowed, Type keeps DEFAULT_VALUE and no experiment is
     * attached.
     */
    public static <T extends BikeApolloFeature> T getFeature(Class<? extends BikeApolloFeature> clazz) {
        BikeApolloFeature feature = null;
        try {
            feature = clazz.newInstance();
            IToggle toggle = Apollo.getToggle(feature.getFeatureName());
            feature.allowed = toggle.allow();
            if (feature.allowed) {
                if (feature.isSwitch()) {
                    feature.Type = 2;
                } else {
                    IExperiment experiment = toggle.getExperiment();
                    experiment.getTestKey();
                    feature.setExperiment(experiment);
                    // The experiment parameter named by getType() gives the group, defaulting to
                    // 1; e.g. 3 makes isTestGroup true.
                    feature.Type = experiment.getParam(feature.getType(), BikeApolloFeature.DEFAULT_VALUE);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return (T) feature;
    }
}
