package com.didi.virtualapk.internal;

import android.content.res.Resources;

/** Stand-in for the host plug-in framework's record of a loaded plug-in (host plug-in loader); not part of the plug-in. */
public class LoadedPlugin {
    private final String packageName;
    private final Resources resources;

    public LoadedPlugin(String packageName, Resources resources) {
        this.packageName = packageName;
        this.resources = resources;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The plug-in's own resources. */
    public Resources getResources() {
        return resources;
    }
}
