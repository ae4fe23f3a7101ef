/*
 * Holds the event-id strings for tracking and small helpers that send them through TraceHelper.
 * Nested classes group the ids by the screen or step they belong to. Most helpers either forward a
 * bare id or wrap a single value in a parameter map. The Bluetooth helper also adds the current
 * order id and the device build display string.
 */
package com.didi.bike.htw.biz.constant;

import android.os.Build;

import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.business.common.trace.TraceHelper;

import java.util.HashMap;
import java.util.Map;

public class BikeTrace {
    /**
     * Sends the id with no parameters. Scan.trace and Unlock.trace do exactly the same.
     */
    public static void trace(String eventId) {
        TraceHelper.trace(eventId);
    }

    /**
     * This group has constants only and no helper, so its ids are sent through the outer trace
     * method.
     */
    public static class HOME {

        public static final String BANNER_Q_CK = "bike_homepage_tips_ck";

        public static final String BANNER_Q_SW = "bike_homepage_tips_sw";

        public static final String TAB_CK = "bike_tab_ck";

        public static final String SCAN_CK = "bike_homepage_ultab_ck";

    }

    public static class CERT {
        public static final String CERT_SW = "bike_certification_sw";

        public static final String CERT_FINISH_SW = "bike_certification_finish_sw";

        public static final String CERT_CK = "bike_certification_ck";

        public static final String CERT_FINISH_CK = "bike_certification_finish_ck";

        public static final String CERT_DELETE_ACCOUNT_CK = "bike_safe_logoff_ck";

        /**
         * Wraps the int under the key "type" in a new map for each call. MIDDLE and PROCESS have
         * identical copies, so changing the key means changing all three.
         */
        public static void traceClick(String eventId, int type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            TraceHelper.trace(eventId, params);
        }
    }

    /**
     * Ids for the loading screen, used with the traceClick below or with the outer trace.
     */
    public static class MIDDLE {
        public static final String MIDDLE_SHOW = "bike_loading_sw";

        public static final String MIDDLE_BT_SHOW = "bike_loading_bluetoothandroid_sw";

        public static final String MIDDLE_BT_CK = "bike_loading_bluetoothandroid_ck";

        public static final String MIDDLE_UNAUTH_SHOW = "bike_loading_unauth_sw";

        public static final String MIDDLE_UNAUTH_CK = "bike_loading_unauth_ck";

        public static final String MIDDLE_OFOUNPAID_SHOW = "bike_loading_ofounpaid_sw";

        public static final String MIDDLE_OFOUNPAID_CK = "bike_loading_ofounpaid_ck";

        public static final String MIDDLE_REPAIR_SW = "bike_loading_repair_sw";

        public static final String MIDDLE_REPAIR_CK = "bike_loading_repair_ck";

        public static void traceClick(String eventId, int type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            TraceHelper.trace(eventId, params);
        }
    }

    /**
     * Ids for the unlock, ride, end and payment steps. The constant name UNLOCK_SCUUEED_CK is
     * spelled as it stands, and callers refer to that spelling.
     */
    public static class PROCESS {
        public static final String UNLOCK_SW = "bike_locking_tab_sw";

        public static final String UNLOCK_CK = "bike_locking_tab_ck";

        public static final String UNLOCK_FAIL_SW = "bike_unlock_tab_sw";

        public static final String UNLOCK_FAIL_CK = "bike_unlock_tab_ck";

        public static final String UNLOCK_SUCCEED_SW = "bike_lock_tab_sw";

        public static final String UNLOCK_SCUUEED_CK = "bike_lock_tab_ck";

        public static final String RIDING_SW = "bike_driverCard_sw";

        public static final String RIDING_CK = "bike_driverCard_ck";

        public static final String END_SW = "bike_end_sw";

        public static final String END_CK = "bike_end_ck";

        public static final String PAY_BILL_SHOW = "bike_bill_espense_sw";

        public static final String PAY_BILL_CK = "bike_bill_espense_ck";

        public static final String PAY_SHOW = "bike_pay_sw";

        public static final String PAY_CK = "bike_pay_ck";

        public static void traceClick(String eventId, int type) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            TraceHelper.trace(eventId, params);
        }
    }

    /**
     * Scan results and city or bike availability ids, sent with no parameters.
     */
    public static class Scan {
        public static final String SCAN_SUCCESS = "bike_sm_succ";

        public static final String SCAN_TIMEOUT = "bike_sm_fail";

        public static final String NOT_OPEN = "app_htw_unopencity";

        public static final String NOT_OUT_BIKE = "app_htw_nobike";

        public static void trace(String eventId) {
            TraceHelper.trace(eventId);
        }
    }

    public static class Unlock {
        public static final String UNLOCK_FAIL = "bike_unlock_fail";

        public static final String UNLOCK_SUCCESS = "bike_unlock_succ";

        public static final String CONFIRM_SUCCESS = "bike_conf_succ";

        public static final String CONFIRM_FAIL = "bike_conf_fail";

        public static void trace(String eventId) {
            TraceHelper.trace(eventId);
        }
    }

    /**
     * Ids for the Bluetooth scan, connect and open-lock stages, sent through the trace method
     * below along with an error number.
     */
    public static class Bluetooth {
        public static final String BT_SCAN_FAIL = "bike_bluetooth_scan_fail";

        public static final String BT_CONNECT_FAIL = "bike_bluetooth_connect_fail";

        public static final String BT_CONNECT_START = "bike_bluetooth_connect_start";

        public static final String BT_CONNECT_SUCCEED = "bike_bluetooth_connect_succeed";

        public static final String BT_OPEN_LOCK_FAIL = "bike_bluetooth_openlock_fail";

        public static final String BT_OPEN_LOCK_START = "bike_bluetooth_openlock_start";

        public static final String BT_OPEN_LOCK_SUCCEED = "bike_bluetooth_openlock_succeed";

        public static final String BT_SCAN_START = "bike_bluetooth_scan_start";

        public static final String BT_SCAN_SUCCEED = "bike_bluetooth_scan_succeed";


        /**
         * Builds a fresh map for each event: the error number under "ble_error", the order id when
         * one exists, and the system display string.
         */
        public static void trace(String event, int errno) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ble_error", errno);

            // The order is checked first, so getOid is only called while an order exists. Without
            // an order, the "oid" key is left out rather than sent empty.
            if (OrderManager.getInstance().getOrder() != null) {
                params.put("oid", OrderManager.getInstance().getOid());
            }

            // 设备系统类型
            params.put("user_phone_system", android.os.Build.DISPLAY);

            // The event is sent with the map just built.
            TraceHelper.trace(event, params);
        }
    }
}
