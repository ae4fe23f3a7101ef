/*
 * Registered as a HostProvider service under the stable config name with test true; the address
 * comes from BaseHostProvider and its htw.host property.
 */
package com.didi.bike.htw.debug.env;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The htw stable test server.
 */
@ServiceProvider(HostProvider.class)
public class StableHostProvider extends BaseHostProvider {

    public StableHostProvider() {
        super(EnvService.CONFIG_STABLE, "http://stable.api.htw.example/gateway", true);
    }
}
