/*
 * Callback for a characteristic write, with its status and the bytes written.
 */
package com.didi.ble.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface WriteCharacterListener {
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] values);
}
