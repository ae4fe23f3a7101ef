/*
 * Holds the Bundle key names shared by the BLE code. For example, NokeLockReciver reads PARAM_ID
 * from the scan arguments and accepts a device only when that value exactly equals the device's
 * address.
 */
package com.didi.ble.constant;

public class BleParams {

    public static final String PARAM_ERROR_CODE = "error_code";
    public static final String PARAM_ERROR_MSG = "error_msg";

    public static final String PARAM_DELAY_OPERATION = "delay_normal";
    public static final String PARAM_DELAY_CONNECT = "connect_delay";
    public static final String PARAM_CONNECT_TIMEOUT = "connect_timeout";
    public static final String PARAM_OPERATE_TIMEOUT = "operate_timeout";
    public static final String PARAM_ENCRYPT_KEY = "encrypt_key";

    public static final String PARAM_ID = "ble_id";
    public static final String PARAM_KEY = "ble_passwprd";
    public static final String PARAM_OPENLOCK_PWD = "open_pwd";

}
