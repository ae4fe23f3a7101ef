/*
 * Service contract for setting and reading the current server environment by name. It also exposes
 * test and debug flags and a HostProvider. The constants are environment names, and Online is the
 * default.
 */
package com.didi.bike.htw.baseservice.env;

import com.didi.bike.htw.baseservice.Service;

/**
 * 环境管理Service
 */
public interface EnvService extends Service {
    String CONFIG_TEST = "Test";
    String CONFIG_MOCK = "Mock";
    String CONFIG_PRE_ONLINE = "PreOnline";
    String CONFIG_ONLINE = "Online";
    String CONFIG_STABLE = "Stable";

    String HOST_CONFIG = "host_config";

    String DEFAULT_HOST_CONFIG_NAME = CONFIG_ONLINE;

    boolean isTest();

    boolean isDebug();

    HostProvider getHostProvider();

    void setCurrentEnv(String env);

    String getEnvName();
}
