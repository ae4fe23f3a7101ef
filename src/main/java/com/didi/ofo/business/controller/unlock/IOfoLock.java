/*
 * Describes a lock: device matching, identify and open command strings, and decoding an open-state
 * byte.
 */
package com.didi.ofo.business.controller.unlock;

import android.bluetooth.BluetoothDevice;

public interface IOfoLock {

    boolean matchDevice(BluetoothDevice device);

    String getIdentifyCommand();

    String getOpenLockCommand();

    boolean isLockOpened(byte value);
}
