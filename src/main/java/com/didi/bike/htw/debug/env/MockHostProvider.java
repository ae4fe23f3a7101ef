/*
 * Mock environment provider: its name is the one HttpManager compares with CONFIG_MOCK, and test
 * is true, so it reports itself as a test environment.
 */
package com.didi.bike.htw.debug.env;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Mock environment: HttpManager asks MockService for each reply first and goes to this server
 * only when it has none.
 */
@ServiceProvider(HostProvider.class)
public class MockHostProvider extends BaseHostProvider {

    public MockHostProvider() {
        super(EnvService.CONFIG_MOCK, "http://mock.api.htw.example/gateway", true);
    }
}
