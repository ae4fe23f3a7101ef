package com.didi.ble.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * A stop() that ends a running scan reports onScanCanceled(0). AndroidLScanner also reports 1014
 * when no LE scanner is available.
 */
public interface ScannerCallback {

    /**
     * 扫描开始回调
     */
    void onScanStart();

    /**
     * 扫描到设备回调
     *
     * @param device     device
     * @param rssi       信号
     * @param scanRecord record
     */
    void onDeviceFounded(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * 扫描超时结束
     */
    void onScanTimeout();

    /**
     * 扫描取消
     *
     * @param errorCode errorCode
     */
    void onScanCanceled(int errorCode);
}
