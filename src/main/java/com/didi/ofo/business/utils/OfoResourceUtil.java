/*
 * Points a context at the resources of the loaded VirtualApk plugin "com.didi.ofo" by reflection.
 * ensureResources picks what to patch from the context type: an Activity goes through
 * hookActivityResources, which also rebuilds its theme from the plugin's resources; an
 * android.app.ContextImpl, or the base of any other ContextWrapper, gets its mResources field
 * replaced. When the plugin isn't loaded, nothing is changed.
 */
package com.didi.ofo.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.didi.virtualapk.utils.ReflectUtil;

public class OfoResourceUtil {

    public static void ensureResources(Context context) {
        // Activity is tested first because an Activity is also a ContextWrapper, and it also needs
        // its theme replaced.
        if (context instanceof Activity) {
            OfoResourceUtil.hookActivityResources((Activity) context, "com.didi.ofo");
        } else if (context.getClass().getName().equals("android.app.ContextImpl")) {
            LoadedPlugin plugin = PluginManager.getInstance(context).getLoadedPlugin("com.didi.ofo");
            if (plugin != null) {
                ReflectUtil.setFieldNoException(context.getClass(), context, "mResources", plugin.getResources());
            }
        } else if (context instanceof ContextWrapper) {
            LoadedPlugin plugin = PluginManager.getInstance(context).getLoadedPlugin("com.didi.ofo");
            if (plugin != null) {
                // Only the immediate base context is patched, not the wrapper itself.
                Context base = ((ContextWrapper) context).getBaseContext();
                ReflectUtil.setFieldNoException(base.getClass(), base, "mResources", plugin.getResources());
            }
        }
    }

    public static void hookActivityResources(Activity activity, String pluginPackage) {
        try {
            Context base = activity.getBaseContext();
            // If getLoadedPlugin returns null this line throws; the catch below logs it and the
            // activity is left unchanged.
            Resources pluginResources = PluginManager.getInstance(activity).getLoadedPlugin(pluginPackage).getResources();
            if (pluginResources != null) {

                ReflectUtil.setField(base.getClass(), base, "mResources", pluginResources);
                Resources.Theme hostTheme = activity.getTheme();
                // The new theme copies the host theme's attributes, then forcibly reapplies the
                // activity's own theme resource from mThemeResource so plugin values win.
                Resources.Theme pluginTheme = pluginResources.newTheme();
                pluginTheme.setTo(hostTheme);
                pluginTheme.applyStyle((Integer) ReflectUtil.getField(ContextThemeWrapper.class, activity, "mThemeResource"), true);
                // The activity's mTheme and ContextThemeWrapper's mResources are replaced as well,
                // so both of those fields hold the plugin versions along with the base context's.
                ReflectUtil.setField(ContextThemeWrapper.class, activity, "mTheme", pluginTheme);
                ReflectUtil.setField(ContextThemeWrapper.class, activity, "mResources", pluginResources);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
