/*
 * Chooses which backend host set the app talks to. The chosen environment name is stored through
 * StorageService under "host_config", with "Online" as the default. getHostProvider matches that
 * name against a freshly built provider list, so a change takes effect on the next lookup.
 * attachContext must run first, because every storage lookup goes through ServiceManager with the
 * saved context.
 */
package com.didi.bike.htw.baseserviceimpl.env;

import android.content.Context;
import android.support.annotation.NonNull;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.http.OnlineHostProvider;
import com.didi.bike.htw.debug.env.MockHostProvider;
import com.didi.bike.htw.debug.env.PreOnlineHostProvider;
import com.didi.bike.htw.debug.env.StableHostProvider;
import com.didi.bike.htw.debug.env.TestHostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;

@ServiceProvider(EnvService.class)
public class EnvServiceImpl implements EnvService {
    private Context context;
    /**
     * Cached provider count for isDebug; 0 means the providers have not been counted yet.
     */
    private int providerCount = 0;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void setCurrentEnv(String env) {
        StorageService storageService = ServiceManager.getInstance().getService(this.context, StorageService.class);
        storageService.putString("host_config", env);
    }

    @Override
    public String getEnvName() {
        StorageService storageService = ServiceManager.getInstance().getService(this.context, StorageService.class);
        return storageService.getString("host_config", "Online");
    }

    @Override
    public HostProvider getHostProvider() {
        HostProvider defaultHostProvider = null;

        // Reads the name through ServiceManager rather than from this instance, so it comes from
        // whichever EnvService the manager returns.
        String envName = ServiceManager.getInstance().getService(context, EnvService.class).getEnvName();

        // falls back to the "Online" provider when no provider matches the stored name
        for (HostProvider item : createProviders()) {
            // The match is exact and case-sensitive, and the first matching provider wins.
            if (item.getName().equals(envName)) {
                return item;
            }
            if (item.getName().equals("Online")) {
                defaultHostProvider = item;
            }
        }

        return defaultHostProvider;
    }

    @NonNull
    private Iterable<HostProvider> createProviders() {
        ArrayList<HostProvider> hostProviders = new ArrayList<>();

        hostProviders.add(new OnlineHostProvider());
        hostProviders.add(new PreOnlineHostProvider());
        hostProviders.add(new TestHostProvider());
        hostProviders.add(new StableHostProvider());
        hostProviders.add(new MockHostProvider());
        return hostProviders;
    }

    @Override
    public boolean isTest() {
        // getHostProvider builds a new provider list on each call.
        return getHostProvider().isTest();
    }


    @Override
    public boolean isDebug() {
        // The count is taken once and cached; with the five providers built above it becomes 5, so
        // isDebug returns true.
        if (providerCount == 0) {
            for (HostProvider i : createProviders()) {
                providerCount++;
            }
        }
        return providerCount>1;
    }

}
