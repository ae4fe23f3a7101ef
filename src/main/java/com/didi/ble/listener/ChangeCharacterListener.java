/*
 * Callback that receives a changed characteristic together with its raw bytes.
 */
package com.didi.ble.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface ChangeCharacterListener {
    void onCharacterChange(BluetoothGattCharacteristic characteristic, byte[] values);
}
