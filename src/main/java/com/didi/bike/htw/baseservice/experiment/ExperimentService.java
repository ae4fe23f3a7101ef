/*
 * Service contract for experiments. Callers can check whether an experiment exists, read int,
 * boolean or string values by experiment and key, and request an update. Observers are registered
 * and notified through onExperimemtChange.
 */
package com.didi.bike.htw.baseservice.experiment;

import com.didi.bike.htw.baseservice.Service;

/**
 * 实验服务
 */

public interface ExperimentService extends Service {

    /**
     * Experiment服务初始化
     */
    void init();

    boolean hasExperiment(String experiment);

    int getInt(String experiment, String key);

    boolean getBoolean(String experiment, String key);

    String getString(String experiment, String key);

    /**
     * 实验实时更新
     */
    void update();

    /**
     * 实验注册回调
     *
     * @param o ExperimentObserver
     */
    void addExperimentObserver(ExperimentObserver o);

    /**
     * 实验取消注册回调
     *  @param o ExperimentObserver
     */
    void removeExperimentObserver(ExperimentObserver o);

    /**
     * 实验变化时监听回调
     */
    interface ExperimentObserver {
        void onExperimemtChange();
    }
}
