/*
 * Registered as a HostProvider service under the pre-online config name; test is false, so it
 * reports itself as not a test environment even though it is a debug choice.
 */
package com.didi.bike.htw.debug.env;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The pre-release htw server (production data, new code).
 */
@ServiceProvider(HostProvider.class)
public class PreOnlineHostProvider extends BaseHostProvider {

    public PreOnlineHostProvider() {
        super(EnvService.CONFIG_PRE_ONLINE, "https://pre.api.htw.example/gateway", false);
    }
}
