package com.didi.virtualapk;

import android.content.Context;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host plug-in framework's manager (host plug-in loader); not part of the
 * plug-in. No APK is loaded here: a host, test or example that runs the plug-in registers it with
 * addLoadedPlugin; until then getLoadedPlugin answers null (the plug-in then uses its context's
 * own resources).
 */
public class PluginManager {
    private static PluginManager instance;
    private final Map<String, LoadedPlugin> plugins = new ConcurrentHashMap<>();

    private PluginManager() {
    }

    /**
     * The context argument is ignored in this stub; VirtualAPK's own manager keeps the application
     * context from the first call.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void addLoadedPlugin(LoadedPlugin plugin) {
        plugins.put(plugin.getPackageName(), plugin);
    }

    /** The loaded plug-in, or null. */
    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }
}
