/*
 * Production provider, registered as a HostProvider service with the online config name and test
 * false; all URL handling comes from BaseHostProvider.
 */
package com.didi.bike.htw.data.http;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The production htw server; EnvServiceImpl's fallback.
 */
@ServiceProvider(HostProvider.class)
public class OnlineHostProvider extends BaseHostProvider {

    public OnlineHostProvider() {
        super(EnvService.CONFIG_ONLINE, "https://api.htw.example/gateway", false);
    }
}
