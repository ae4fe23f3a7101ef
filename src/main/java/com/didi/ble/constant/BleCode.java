/*
 * Defines the integer result codes of the BLE lock flow and pairs every code except 1014 with a
 * Chinese message in a SparseArray filled once by the static initializer. getErrorInfo turns any
 * code into display text and falls back to a generic unknown-error message for codes with no
 * entry. Codes 888 and 999 report Bluetooth being disabled or unsupported, 0 is success, and each
 * code from 1000 to 1014 marks one failing step.
 */
package com.didi.ble.constant;

import android.text.TextUtils;
import android.util.SparseArray;

public class BleCode {
    public static final int BLE_NOT_SUPPORTED       = 999;

    public static final int BLE_BLE_DISABEL         = 888;

    /**
     * The only non-error code; its registered message is an unlock-success text.
     */
    public static final int REQUEST_SUCCESS         = 0;

    public static final int REQUEST_GET_INFO_FAIL           = 1000;


    public static final int REQUEST_SCAN_FAIL               = 1001;


    public static final int REQUEST_CONNECT_FAIL            = 1002;


    public static final int REQUEST_GET_BATTERY_FAIL        = 1003;


    public static final int REQUEST_GET_LOCK_STATE_FAIL     = 1004;


    public static final int REQUEST_ALREAY_UNLOCK_FAIL      = 1005;


    public static final int REQUEST_GET_TOKEN_FAIL          = 1006;


    public static final int REQUEST_KEY_ERROR_FAIL          = 1007;


    public static final int REQUEST_UNLOCK_FAIL             = 1008;


    public static final int REQUEST_UNLOCK_NORESPONSE_FAIL  = 1009;


    public static final int REQUEST_DISCONNECT_FAIL         = 1010;


    public static final int REQUEST_BLE_NOT_OPEN_FAIL       = 1011;


    public static final int REQUEST_QRCODE_FAIL             = 1012;


    public static final int REQUEST_TIMEOUT                 = 1013;
    //获取不到系统扫描的设备
    public static final int REQUEST_GET_SYSYTEM_SCAN_FAIL   = 1014;



    /**
     * Keyed directly by the int codes above, so no boxing is needed. It is written only in the
     * static block and only read afterwards.
     */
    private static SparseArray<String> errorInfos = new SparseArray<>();


    static {
        errorInfos.put(REQUEST_SUCCESS, "开锁成功");
        errorInfos.put(BLE_BLE_DISABEL, "蓝牙不可用");
        errorInfos.put(BLE_NOT_SUPPORTED, "不支持蓝牙");


        errorInfos.put(REQUEST_GET_INFO_FAIL, "获取锁信息失败（服务器内无锁相关信息）");
        errorInfos.put(REQUEST_SCAN_FAIL, "未扫描到蓝牙设备");
        errorInfos.put(REQUEST_CONNECT_FAIL, "蓝牙建立链接失败（已搜索到设备，无法建立链接");
        errorInfos.put(REQUEST_GET_BATTERY_FAIL, "获取锁电量失败（获取电量信息无响应)");
        errorInfos.put(REQUEST_GET_LOCK_STATE_FAIL, "获取锁状态失败（获取锁状态无响应）");
        errorInfos.put(REQUEST_ALREAY_UNLOCK_FAIL, "获取锁状态异常（获取锁状态为开）");
        errorInfos.put(REQUEST_GET_TOKEN_FAIL, "获取TOKEN失败（获取TOKEN无响应）");
        errorInfos.put(REQUEST_KEY_ERROR_FAIL, "密钥错误");

        errorInfos.put(REQUEST_UNLOCK_FAIL, "开锁失败（发送开锁指令，返回失败）");
        errorInfos.put(REQUEST_UNLOCK_NORESPONSE_FAIL, "开锁指令无响应（发送开锁指令，无返回）");
        errorInfos.put(REQUEST_DISCONNECT_FAIL, "锁具断开链接");
        errorInfos.put(REQUEST_BLE_NOT_OPEN_FAIL, "用户未打开蓝牙");

        errorInfos.put(REQUEST_QRCODE_FAIL, "二维码印刷错误");
        errorInfos.put(REQUEST_TIMEOUT, "操作超时");
    }


    /**
     * SparseArray.get returns null for an unmapped code, and TextUtils.isEmpty treats null as
     * empty. So getErrorInfo(1014) and getErrorInfo(-1) both return 未知错误 (unknown error), while
     * getErrorInfo(1002) returns the connect-failure text.
     */
    public static String getErrorInfo(int code){
        String erroStr = errorInfos.get(code);
       return TextUtils.isEmpty(erroStr) ? "未知错误" : erroStr;
    }

}
