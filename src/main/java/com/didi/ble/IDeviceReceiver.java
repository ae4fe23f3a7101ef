/*
 * Turns a scanned advertisement or a device found by address into an IBleDevice.
 */
package com.didi.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

public interface IDeviceReceiver {

    /**
     * Returning null means the broadcast did not match, and scanning continues.
     */
    IBleDevice onRecieveBleBroadcast(Bundle bundle,BluetoothDevice device,int rssi,byte[] scanRecord);

    IBleDevice onDirectlyConnect(Bundle bundle,BluetoothDevice device);


}
