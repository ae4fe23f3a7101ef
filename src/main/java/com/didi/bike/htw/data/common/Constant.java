/*
 * Holds two string key constants shared across the app.
 */
package com.didi.bike.htw.data.common;

public class Constant {
    public static final String KEY_CONFIRM_RESULT = "key_confirm_result";
    public static final String KEY_TIME_DIFF = "key_time_diff";
}
