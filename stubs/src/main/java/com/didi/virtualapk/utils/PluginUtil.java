package com.didi.virtualapk.utils;

import android.app.Activity;
import android.view.ContextThemeWrapper;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;

/** Stand-in for the host plug-in framework's activity helpers (host plug-in loader); not part of the plug-in. */
public class PluginUtil {

    /**
     * Lets the host activity find the plug-in's resources: points its resources at the loaded
     * plug-in's. Nothing changes when the plug-in is not registered as loaded.
     */
    public static void hookActivityResources(Activity activity, String pluginPackage) {
        LoadedPlugin plugin = PluginManager.getInstance(activity).getLoadedPlugin(pluginPackage);
        if (plugin != null && plugin.getResources() != null) {
            ReflectUtil.setFieldNoException(ContextThemeWrapper.class, activity, "mResources", plugin.getResources());
        }
    }
}
