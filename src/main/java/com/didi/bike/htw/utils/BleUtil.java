/*
 * Bluetooth helpers: lock models are checked for BLE support, and the system dialog that asks to
 * turn Bluetooth on can be opened.
 */
package com.didi.bike.htw.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.didi.bike.htw.data.bluetooth.BlueTooth;

public class BleUtil {

    public static boolean isSupportBle(int lockModel) {
        // Only the lowest bit matters: lockModel 3 gives true and 2 gives false.
        return (lockModel & 0x1) == 1 ? true : false;
    }

    public static boolean isSupportBle(BlueTooth bt) {
        // A null BlueTooth gives false.
        return bt != null && (bt.lockModel & 0x1) == 1 ? true : false;
    }

    /**
     * 打开系统级的蓝牙权限
     */
    public static void gotoSystemBlueTooth(Context context){
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivity(intent);
    }
}
