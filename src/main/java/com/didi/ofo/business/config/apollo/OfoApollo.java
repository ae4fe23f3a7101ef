/*
 * Builds a feature object and fills it from the Apollo SDK. The caller passes a feature subclass,
 * and getFeature creates it through its no-argument constructor. It then looks up the toggle named
 * by getFeatureName and sets the feature's Type field, which isTestGroup later compares against
 * DEFAULT_VALUE.
 */
package com.didi.ofo.business.config.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public final class OfoApollo {

    /**
     * 获取实验或者开关
     * @param featureClass
     * @param <T>
     * @return
     */
    public static <T extends OfoApolloFeature> T getFeature(Class<? extends OfoApolloFeature> featureClass) {

        OfoApolloFeature feature = null;
        try {
            // The subclass needs an accessible no-argument constructor; if it has none, the
            // exception is logged and null is returned, because feature was never assigned.
            feature = featureClass.newInstance();
            IToggle toggle = Apollo.getToggle(feature.getFeatureName());
            // When the toggle is not allowed, Type keeps DEFAULT_VALUE (1), so isTestGroup reports
            // false.
            if (toggle.allow()) {
                if (feature.isSwitch()) {
                    // A switch has no experiment parameter, so 2 is written only so that it
                    // differs from DEFAULT_VALUE and isTestGroup returns true.
                    feature.Type = 2;
                } else {
                    IExperiment experiment = toggle.getExperiment();
                    experiment.getTestKey();

                    // The experiment is stored so that later getParam calls can read other keys.
                    // The "type" key then falls back to 1, which leaves the feature outside the
                    // test group unless the experiment sets another value.
                    feature.setExperiment(experiment);
                    feature.Type = experiment.getParam(feature.getType(),
                            feature.DEFAULT_VALUE);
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
