/*
 * Service contract with an init call and key-based reporting, optionally carrying a map of
 * parameters.
 */
package com.didi.bike.htw.baseservice.analysis;

import com.didi.bike.htw.baseservice.Service;

import java.util.Map;

/**
 * 统计服务
 */

public interface AnalysisService extends Service{

    void init();

    void report(String key);

    void report(String key, Map<String, Object> params);
}
