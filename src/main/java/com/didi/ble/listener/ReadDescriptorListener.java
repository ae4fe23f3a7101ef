/*
 * Callback that takes a descriptor and a status through onDescriptorWrite.
 */
package com.didi.ble.listener;

import android.bluetooth.BluetoothGattDescriptor;

public interface ReadDescriptorListener {
    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);
}
