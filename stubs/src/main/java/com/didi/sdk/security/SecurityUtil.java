/** Stand-in for the host SDK's device identity (com.didi.sdk.security); not part of the plug-in. */
package com.didi.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.didi.sdk.app.DIDIApplication;

import java.util.UUID;

/**
 * Device identifiers: the Android ID, and a random install id (kept in the app's preferences)
 * used as both device id and SUUID.
 */
public final class SecurityUtil {

    private static final String PREFS = "host_security";
    private static final String KEY_INSTALL_ID = "install_id";

    private SecurityUtil() {
    }

    public static String getDeviceId() {
        return installId();
    }

    public static String getSUUID() {
        return installId();
    }

    public static String getAndroidID() {
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static synchronized String installId() {
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}
