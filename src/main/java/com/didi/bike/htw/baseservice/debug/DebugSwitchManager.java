/*
 * Singleton that finds debug switches by name, enumerating the registered DebugSwitch
 * implementations through the SPI loader.
 */
package com.didi.bike.htw.baseservice.debug;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class DebugSwitchManager {

    public static final String KEY_ASSIST_LOCK = "key_assist_lock";
    public static final String KEY_ASSIST_UNLOCK = "key_assist_unlock";
    public static final String KEY_IGNORE_DISTANCE = "key_ignore_distance";

    public static DebugSwitchManager getInstance() {
        return InstanceHolder.instance;
    }

    private DebugSwitchManager() {

    }

    /**
     * Nothing is cached: each call reloads and scans the switches in order. It returns the first
     * whose name equals the argument, or null when none matches or the loader is null.
     */
    public DebugSwitch getSwitch(String name) {
        ServiceLoader<DebugSwitch> serviceLoader = ServiceLoader.load(DebugSwitch.class);
        if (serviceLoader != null) {
            Iterator<DebugSwitch> iterator = serviceLoader.iterator();
            while (iterator.hasNext()) {
                DebugSwitch debugSwitch = iterator.next();
                if (debugSwitch.getName().equals(name)) {
                    return debugSwitch;
                }
            }
        }
        return null;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that lazy creation thread-safe.
     */
    private static class InstanceHolder {
        static DebugSwitchManager instance = new DebugSwitchManager();
    }
}
