/*
 * Registered as a HostProvider service under the test config name with test true; the matching
 * htw.host property can redirect it.
 */
package com.didi.bike.htw.debug.env;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The htw test server.
 */
@ServiceProvider(HostProvider.class)
public class TestHostProvider extends BaseHostProvider {

    public TestHostProvider() {
        super(EnvService.CONFIG_TEST, "http://test.api.htw.example/gateway", true);
    }
}
