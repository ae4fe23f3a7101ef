/** Stand-in for the host SDK's home tab store (com.didi.sdk.home.store); not part of the plug-in. */
package com.didi.sdk.home.store;

/** Remembers which business sent the last order. */
public class HomeTabStore {

    private static final HomeTabStore INSTANCE = new HomeTabStore();


    public static HomeTabStore getInstance() {
        return INSTANCE;
    }

    public void savSendOrderBizId(String bizId) {
    }
}
