/*
 * Callback for a characteristic read, with its status and the bytes read.
 */
package com.didi.ble.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface ReadCharacterListener {
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status, byte[] values);
}
