/** Stand-in for the host app's application class (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.app.Application;
import android.content.Context;

/** Gives the application context; the running Application unless the host set one. */
public class DIDIApplication extends Application {

    private static volatile Context appContext;

    public static Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(this);
    }
}
