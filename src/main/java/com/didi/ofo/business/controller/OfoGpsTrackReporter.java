/*
 * Schedules and cancels periodic location reporting. The constructor reads the Apollo switch once.
 * startReport then builds the broadcast intent and arms a repeating alarm at the configured
 * interval, and OfoGpsTrackBroadCastReceiver starts OfoPositionService on each tick. stopReport
 * cancels that alarm, using the intent kept from startReport, and stops the service. Both calls do
 * nothing when the switch is off.
 */
package com.didi.ofo.business.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoGpsTrackerSwitchFeature;
import com.didi.ofo.business.utils.OfoBusinessApolloUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.fastframe.view.systembar.BuildProperties;

import java.io.IOException;

public final class OfoGpsTrackReporter {

    public static final String TAG = "OfoGpsTrackReporter";
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    /**
     * The constructor overwrites this with isTestGroup, so the true initializer never takes
     * effect.
     */
    public boolean reportSwitch = true;
    private Intent broadcastIntent;

    public OfoGpsTrackReporter() {
        reportSwitch = ((OfoGpsTrackerSwitchFeature)OfoApollo.getFeature(OfoGpsTrackerSwitchFeature.class)).isTestGroup();
    }

    /**
     * 检查是否是小米手机
     * @return
     */
    private boolean isMiui() {
        // A device counts as a match if any of the three system properties exists or the
        // manufacturer string matches. If the properties cannot be read, it is treated as no
        // match.
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                    || prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                    || prop.getProperty(MIUI_STORAGE_PROP, null) != null
                    || TextUtils.equals(Build.MANUFACTURER,MANUFACTURER_XIAOMI);
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开始记录
     */
    public void startReport(Context context) {
        Log.e(TAG, "startReport....");

        if (context == null) {
            return;
        }

        // Checked on every call, so if reportSwitch is set to false after starting, stopReport
        // also returns early and leaves the alarm running.
        if (!reportSwitch) {
            return;
        }
        // The intent is kept in a field because stopReport must rebuild a matching PendingIntent
        // from it to cancel the alarm.
        broadcastIntent = new Intent();
        broadcastIntent.setAction(OfoGpsTrackBroadCastReceiver.OFO_GPS_TRACK_BROADCAST);
        startAlarm(context,broadcastIntent, OfoBusinessApolloUtil.getLocInterval());
    }

    /**
     * 停止记录
     */
    public void stopReport(Context context) {
        Log.e(TAG, "stopReport....");

        if (context == null) {
            return;
        }

        if (!reportSwitch) {
            return;
        }

        // If startReport never ran, there is no alarm to cancel, but the service is still stopped.
        if (broadcastIntent != null) {
            cancelAlarm(context,broadcastIntent);
        }

        //停止后台上传服务
        Intent intent = new Intent(context,OfoPositionService.class);
        try {
            context.stopService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }


    }

    private void startAlarm(Context context,Intent intent, long interval) {
        if (context == null) {
            return;
        }
        LogUtil.log("alarm", "start alarm "+interval);
        // Any earlier alarm for the same intent is cancelled first, so repeated startReport calls
        // do not stack alarms.
        cancelAlarm(context,intent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,2);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // On matching devices the alarm uses RTC, which does not wake the device. Elsewhere it
        // uses RTC_WAKEUP. In both cases the first tick comes one interval after now.
        if (isMiui()) {
            alarmManager.setRepeating(AlarmManager.RTC,System.currentTimeMillis()+interval,interval,pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + interval,interval,pendingIntent);
        }
    }

    private void cancelAlarm(Context context,Intent intent) {
        if (context == null) {
            return;
        }
        LogUtil.log(TAG, "cancel alarm ");
        // This uses the same request code 0, intent and flags as startAlarm, so it resolves the
        // same PendingIntent. Cancellation is skipped if none is returned.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,2);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

    }

}
