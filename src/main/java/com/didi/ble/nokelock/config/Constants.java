/*
 * Integer status codes for the Noke lock layer. OBJECT_EMPTY is the only negative value, and
 * DISCONNECT shares the value 0 with BleCode.REQUEST_SUCCESS.
 */
package com.didi.ble.nokelock.config;

public class Constants {

    /**
     * 连接断开.
     */
    public static final int DISCONNECT = 0;

    /**
     * 蓝牙适配器不存在.
     */
    public static final int BLUETOOTH_ADAPTER_NOT = 1;

    /**
     * GATT的BLE地址不存在.
     */
    public static final int OBJECT_EMPTY = -1;


    public static final int WRITE_EMPTY = 2;


    public static final int STACK_BLOCKED = 3;

    /**
     * ERROR order.
     */
    public static final int ORDER_ERROR = 4;

}
