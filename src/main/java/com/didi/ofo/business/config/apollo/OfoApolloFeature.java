/*
 * Base type for the feature objects that OfoApollo fills. Subclasses name the toggle, can declare
 * themselves switches, and can override the experiment key. They then read typed parameters
 * through getParam, which returns the caller's default until an experiment has been attached.
 */
package com.didi.ofo.business.config.apollo;

import com.didichuxing.apollo.sdk.IExperiment;

public abstract class OfoApolloFeature {

    public static final int DEFAULT_VALUE = 1;
    private IExperiment experiment;
    /**
     * OfoApollo overwrites this field. It stays 1 when the toggle is off or the experiment gives
     * no value.
     */
    public int Type = DEFAULT_VALUE;

    /**
     * Apollo Feature 名字
     * @return
     */
    public abstract String getFeatureName();

    /**
     * 当前实验的参数对应 Key ，如果有不同实验相同key需要重写该接口
     * @return
     */
    public String getType() {
        return "type";
    }

    /**
     * 返回是不是一个开关
     * @return
     */
    public boolean isSwitch() {
        return false;
    }

    /**
     * 是否命中实验、是否开启开关
     * @return
     */
    public boolean isTestGroup() {
        // Any value other than 1 counts as a hit, so an experiment that returns 0 for the type key
        // also counts as in the group.
        return Type != DEFAULT_VALUE;
    }

    /**
     * apollo 内部调用接口
     * @param experiment
     */
    public void setExperiment(IExperiment experiment) {
        this.experiment = experiment;
    }

    /**
     * The generic type comes from the default. For example, getParam("radius", 200) yields an
     * Integer, which is why callers can chain intValue().
     */
    public <T> T getParam(String key, T defaultValue) {
        if (experiment != null) {
            return experiment.getParam(key, defaultValue);
        }
        return defaultValue;
    }
}
