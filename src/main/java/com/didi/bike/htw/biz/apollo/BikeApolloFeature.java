/*
 * Base for Apollo-backed features: BikeApollo fills allowed, Type and the experiment, and
 * subclasses supply the toggle name and read their parameters through getParam.
 */
package com.didi.bike.htw.biz.apollo;

import com.didichuxing.apollo.sdk.IExperiment;

public abstract class BikeApolloFeature {
    public static final int DEFAULT_VALUE = 1;
    public int Type = DEFAULT_VALUE;
    boolean allowed;
    private IExperiment experiment;

    public boolean allow() {
        return allowed;
    }

    public abstract String getFeatureName();

    /**
     * Type 2 from a switch feature or e.g. 3 from an experiment gives true; 1 gives false.
     */
    public boolean isTestGroup() {
        return Type != DEFAULT_VALUE;
    }

    public String getType() {
        return "type";
    }

    public boolean isSwitch() {
        return false;
    }

    public void setExperiment(IExperiment experiment) {
        this.experiment = experiment;
    }

    public <T> T getParam(String key, T value) {
        return this.experiment != null ? this.experiment.getParam(key, value) : value;
    }
}
