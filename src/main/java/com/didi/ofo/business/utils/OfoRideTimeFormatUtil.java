/*
 * Formats a ride duration given in seconds into display text, either as a zero-padded clock string
 * or as a localized phrase built from hour, minute and second labels. Both methods split the total
 * the same way: whole hours, then minutes left within the hour, then seconds left within the
 * minute. The second method needs a Context to read the unit labels through ResourceUtil.
 */
package com.didi.ofo.business.utils;

import android.content.Context;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;

/**
 * 计费时间格式化工具类
 */
public final class OfoRideTimeFormatUtil {

    public OfoRideTimeFormatUtil() {
    }

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;

    /**
     * 格式化车行进中的时间，格式:00:00:00
     * @param seconds 秒
     */
    public static String formatInfoWindowRideTime(long seconds) {
        // Each part under 10 gets a leading zero, and the hour part is shown only from one hour
        // up. For example, 75 becomes "01:15" and 3725 becomes "01:02:05". Hours are not capped,
        // so 360000 seconds gives "100:00:00".
        StringBuilder rideTimeBuffer = new StringBuilder(20);
        if(seconds < SECONDS_PER_MINUTE) {
            rideTimeBuffer.append("00:");
            if(seconds < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(seconds);
        } else if(seconds >= SECONDS_PER_MINUTE && seconds < SECONDS_PER_HOUR) {
            long minute = seconds / SECONDS_PER_MINUTE;
            long second = seconds % SECONDS_PER_MINUTE;
            if(minute < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(minute).append(":");
            if(second < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(second);
        } else if(seconds >= SECONDS_PER_HOUR) {
            long hour = seconds / SECONDS_PER_HOUR;
            // Whole minutes modulo 60 leaves the minutes within the current hour: 3725 / 60 = 62,
            // and 62 % 60 = 2.
            long minute = seconds / SECONDS_PER_MINUTE % SECONDS_PER_MINUTE;
            long second = seconds % SECONDS_PER_MINUTE;
            if(hour < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(hour);
            rideTimeBuffer.append(":");
            if(minute < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(minute);
            rideTimeBuffer.append(":");
            if(second < 10) {
                rideTimeBuffer.append("0");
            }
            rideTimeBuffer.append(second);
        } else {
            rideTimeBuffer.append("00:00");
        }
        return rideTimeBuffer.toString();
    }

    /**
     * 根据传入秒数格式化成比如14分56秒
     * @param seconds 秒
     */
    public static String formatPayRideInfo(Context context, long seconds) {
        // Zero minute or second parts are left out from one minute up, so 3605 gives the hour
        // label after 1, then 5 with the second label, and no minute part. Under one minute the
        // seconds are always printed, even 0.
        StringBuilder rideTimeBuffer = new StringBuilder(20);
        if(seconds < SECONDS_PER_MINUTE) {
            rideTimeBuffer.append(seconds).append(ResourceUtil.getString(context, R.string.ofo_ride_info_second));
        } else if(seconds >= SECONDS_PER_MINUTE && seconds < SECONDS_PER_HOUR) {
            long minute = seconds / SECONDS_PER_MINUTE;
            long second = seconds % SECONDS_PER_MINUTE;
            rideTimeBuffer.append(minute).append(ResourceUtil.getString(context, R.string.ofo_ride_info_minute));
            if(second > 0) {
                rideTimeBuffer.append(second).append(ResourceUtil.getString(context, R.string.ofo_ride_info_second));
            }
        } else if(seconds >= SECONDS_PER_HOUR) {
            long hour = seconds / SECONDS_PER_HOUR;
            long minute = seconds / SECONDS_PER_MINUTE % SECONDS_PER_MINUTE;
            long second = seconds % SECONDS_PER_MINUTE;
            rideTimeBuffer.append(hour);
            rideTimeBuffer.append(ResourceUtil.getString(context, R.string.ofo_ride_info_hour));
            if(minute > 0) {
                rideTimeBuffer.append(minute).append(ResourceUtil.getString(context, R.string.ofo_ride_info_minute));
            }
            if(second > 0) {
                rideTimeBuffer.append(second).append(ResourceUtil.getString(context, R.string.ofo_ride_info_second));
            }
        } else {
            rideTimeBuffer.append("0").append(ResourceUtil.getString(context, R.string.ofo_ride_info_second));
        }
        return rideTimeBuffer.toString();
    }
}
