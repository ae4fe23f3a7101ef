/*
 * Shared keys and flag strings used to store values and pass data between screens, plus a few int
 * codes. Only the string and int values are defined here, and they are compared as plain values.
 * ErrorCode holds a server code kept apart from the others.
 */
package com.didi.bike.htw.biz.constant;

public class Constant {
    public static final String KEY_CERT_DONE_STATE = "key_cert_done_state";

    public static final String KEY_SHOW_GUIDE = "key_show_guide";

    public static final String KEY_UNLOCKING_BANNER = "key_unlocking_banner";

    public static final String KEY_ORDER_START_INTERVAL = "key_order_info_start_interval";

    public static final String KEY_ORDER_INFO_REFRESH_INTERVAL = "key_order_info_refresh_interval";

    public static final String KEY_ORDER_STATE_REFRESH_INTERVAL = "key_order_state_refresh_interval";

    public static final String BIKE_AUTH_BACK = "BIKE_AUTH_BACK";

    public static final String KEY_BACK_FROM_AUTH_PAGE = "key_back_from_auth_page";

    public static final String KEY_SUB_CHANNEL = "key_sub_channel";

    public static final String KEY_REGION_DATA = "key_region_data";

    public static final String KEY_REGION_VERSION = "key_region_version";

    public static final String KEY_UNLOCK_SUCCESS_BANNER = "key_unlock_success_banner";

    public static final String KEY_SCAN_RESULT = "key_scan_result";

    /**
     * Compared as a plain int sub-channel value, alongside SUB_CHANNEL_COMMON_ENTRANCE below.
     */
    public static final int SUB_CHANNEL_INNER = 99;

    public static final String KEY_ID_NAME = "key_id_name";

    public static final String KEY_ID_NUMBER = "key_id_num";

    public static final String KEY_ID_INFO_SIGN = "key_id_info_sign";

    public static final int SUB_CHANNEL_COMMON_ENTRANCE = 100;

    public static final String MARK_HTW_BIKE = "htw_bike";


    /**
     * Unlike the lowercase storage keys, these two values are spelled the same as their constant
     * names.
     */
    public static final String START_BIKE = "START_BIKE";

    public static final String BIKE_AUTH_RESULT_FROM_ALIPAY = "BIKE_AUTH_RESULT_FROM_ALIPAY";

    /**
     * 表示是从历史订单进入订单详情页面
     */
    public static final String FLAG_FROM_HISTORY = "flag_from_history";

    /**
     * 一键开锁二成页标志是不是新车
     */
    public static final String FLAG_NEW_BIKE="flag_is_new_bike";


    /**
     * Groups server result codes apart from the storage keys.
     */
    public static class ErrorCode {

        /**
         * Not final, so it is a plain static field rather than a compile-time constant and cannot
         * be used as a switch case label.
         */
        public static int ORDER_HAS_CANCELED = 110202;

    }
}
