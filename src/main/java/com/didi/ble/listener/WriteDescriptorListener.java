/*
 * Callback for a descriptor write, reporting the descriptor and its status.
 */
package com.didi.ble.listener;

import android.bluetooth.BluetoothGattDescriptor;

public interface WriteDescriptorListener {
    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);
}
