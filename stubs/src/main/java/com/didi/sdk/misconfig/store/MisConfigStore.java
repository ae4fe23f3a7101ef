/** Stand-in for the host SDK's operations config store (com.didi.sdk.misconfig.store); not part of the plug-in. */
package com.didi.sdk.misconfig.store;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Knows the current city; {@link #setCityId} (host, test or example) tells the listeners of a change. */
public class MisConfigStore {

    private static final MisConfigStore INSTANCE = new MisConfigStore();

    private final List<ICityChangeListener> listeners = new CopyOnWriteArrayList<ICityChangeListener>();
    private volatile int cityId = -1;

    public static MisConfigStore getInstance() {
        return INSTANCE;
    }

    public void registerCityChangeListener(ICityChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterCityChangeListener(ICityChangeListener listener) {
        listeners.remove(listener);
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int newCityId) {
        int old = cityId;
        cityId = newCityId;
        if (old != newCityId) {
            for (ICityChangeListener l : listeners) {
                l.onCityChange(old, newCityId);
            }
        }
    }
}
