/*
 * Reads strings, colors, dimensions and string arrays from the resources of the plugin loaded
 * under the package name "com.didi.ofo" through VirtualAPK's PluginManager. When that plugin is
 * not loaded, it falls back to the passed context's own resources. The lookup repeats on every
 * call, and each getter returns an empty or zero value if no Resources object is found.
 */
package com.didi.bike.htw.utils;

import android.content.Context;
import android.content.res.Resources;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;

public class ResourceUtil {

    public static String getString(Context context, int id) {
        Resources r = getPluginResources(context);
        return r != null ? r.getString(id) : "";
    }

    private static Resources getPluginResources(Context context) {
        PluginManager pluginManager =  PluginManager.getInstance(context);
        // An id absent from the chosen Resources makes the getters throw
        // Resources.NotFoundException.
        LoadedPlugin plugin = pluginManager.getLoadedPlugin("com.didi.ofo");
        Resources r;
        if (plugin != null) {
            r = plugin.getResources();
        } else {
            r = context.getResources();
        }
        return r;
    }

    public static String getString(Context context, int id, String defaultValue) {
        Resources r = getPluginResources(context);
        return r != null ? r.getString(id, defaultValue) : "";
    }

    public static int getColor(Context context, int id) {
        Resources r = getPluginResources(context);
        return r != null ? r.getColor(id) : 0;
    }

    public static int getDimensionPixelSize(Context context, int id) {
        Resources r = getPluginResources(context);
        return r != null ? r.getDimensionPixelSize(id) : 0;
    }

    public static String[] getStringArray(Context context, int id) {
        Resources r = getPluginResources(context);
        return r != null ? r.getStringArray(id) : new String[]{};
    }
}
