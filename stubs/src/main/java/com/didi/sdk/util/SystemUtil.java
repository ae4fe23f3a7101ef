/** Stand-in for the host SDK's system information (com.didi.sdk.util); not part of the plug-in. */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.sdk.app.DIDIApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device and app facts from the application context ({@link DIDIApplication#getAppContext()}).
 * Values the device does not give (IMEI without permission, a CPU serial) are "".
 */
public final class SystemUtil {

    private static volatile String channelId = "";

    private SystemUtil() {
    }

    public static String getVersionName() {
        return getVersionName(DIDIApplication.getAppContext());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo(DIDIApplication.getAppContext());
        return info == null ? 0 : info.versionCode;
    }

    /** Not readable by ordinary apps; "". */
    public static String getIMEI() {
        return "";
    }

    /** Not readable by ordinary apps (since Android 6); "". */
    public static String getMacSerialno() {
        return "";
    }

    /** The "Serial" line of /proc/cpuinfo, or "". */
    public static String getCPUSerialno() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // no cpuinfo
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return "";
    }

    /** "WIFI", "MOBILE", ... of the active network, or "" without one. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The distribution channel the host was built for; "" unless set. */
    public static String getChannelId() {
        return channelId;
    }

    public static boolean isGpsEnabled() {
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
