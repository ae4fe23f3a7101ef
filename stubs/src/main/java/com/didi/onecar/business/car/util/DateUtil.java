package com.didi.onecar.business.car.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the host app's DateUtil (host utility): "yyyy-MM-dd HH:mm:ss" local time; not part of the plug-in. */
public class DateUtil {
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
