/*
 * Callback that receives each scanned device with its rssi value and raw scan-record bytes.
 */
package com.didi.ble.nokelock.inter;

import android.bluetooth.BluetoothDevice;

public interface OnDeviceSearchListener {
	
	void onScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

}
