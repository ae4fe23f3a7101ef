/*
 * Turns amounts in fen, distances in meters, durations in seconds and byte counts into display
 * strings, using DecimalFormat patterns and string resources.
 */
package com.didi.bike.htw.utils;

import android.content.Context;

import com.didi.ofo.plugin.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatUtil {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 格式化金额；
     * 分 => 元，保留两位小数，去掉末尾一个0
     */
    public static String formatCost(long fen) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Converts fen to yuan, e.g. 150 becomes 1.50, and the trailing-zero trim then gives
        // "1.5".
        double yuan = fen / 100.0;
        String cost = df.format(yuan);
        // 0.50 -> 0.5
        if (cost.endsWith("0")) {
            int len = cost.length();
            cost = cost.substring(0, len - 1);
        }
        return cost;
    }

    /**
     * 保留2位小数
     */
    public static String transferToTwoDicmal(double priveDouble) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String priceString = decimalFormat.format(priveDouble);
        return priceString;
    }

    /**
     * 保留1位小数
     */
    public static String transferToOneDicmal(double priveDouble) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        String priceString = decimalFormat.format(priveDouble);
        return priceString;
    }

    public static String getMile(Context context, double meter) {

        String mile = "";
        // Distances over 100000 m give an empty string, and distances under 100 m are shown as 0.1
        // km.
        if (meter > 100000) {
            mile = "";
        } else if (meter < 100) {
            mile = context.getString(R.string.ofo_end_service_ride_km_distance, 0.1f);
        } else {
            // Rounds meters to kilometers with one decimal, half up, e.g. 1240 m gives 1.2 km.
            BigDecimal roundedKm = new BigDecimal(meter / 1000).setScale(1, RoundingMode.HALF_UP);
            float km = roundedKm.floatValue();
            mile = context.getString(R.string.ofo_end_service_ride_km_distance, km);
        }
        return mile;

    }

    /**
     * Uses the same rules as getMile, but with the on-service string resource.
     */
    public static String getMileOnService(Context context, double meter) {

        String mile = "";
        if (meter > 100000) {
            mile = "";
        } else if (meter < 100) {
            mile = context.getString(R.string.ofo_on_service_ride_km_distance, 0.1f);
        } else {
            BigDecimal roundedKm = new BigDecimal(meter / 1000).setScale(1, RoundingMode.HALF_UP);
            float km = roundedKm.floatValue();
            mile = context.getString(R.string.ofo_on_service_ride_km_distance, km);
        }
        return mile;

    }

    public static String getMinute(Context context, int seconds) {

        StringBuilder minuteString = new StringBuilder();
        int minute = seconds / 60;
        int remainder = seconds % 60;
        // Rounds up to whole minutes: 61 s gives 2 and 120 s gives 2.
        minuteString.append(remainder > 0 ? minute + 1 : minute);
        minuteString.append(context.getString(R.string.bh_unit_minutes));
        return minuteString.toString();

    }

    public static String getMoney(double fen) {
        // Amounts that are a multiple of 10 fen get one decimal, e.g. 150 gives "1.5"; others get
        // two, e.g. 155 gives "1.55".
        return fen % 10 == 0 ? transferToOneDicmal(fen / 100) : transferToTwoDicmal(fen / 100);
    }

    public static String getFileSize(long size) {
        // Uses binary units with one decimal, e.g. 1536 gives "1.5K" and 512 gives "512.0B".
        DecimalFormat df = new DecimalFormat("#.0");
        if (size < 1024) {
            return df.format(size * 1.0) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((size * 1.0) / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((size * 1.0) / (1024 * 1024)) + "M";
        } else {
            return df.format((size * 1.0) / (1024 * 1024 * 1024)) + "G";
        }
    }
}
