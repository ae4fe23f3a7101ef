package com.didi.ble.nokelock;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ble.IBleDevice;
import com.didi.ble.IDeviceReceiver;
import com.didi.ble.constant.BleParams;

public class NokeLockReciver implements IDeviceReceiver {
    @Override
    public IBleDevice onRecieveBleBroadcast(Bundle bundle, BluetoothDevice device, int rssi, byte[] bytes) {
        // A device is accepted only when PARAM_ID is non-empty and exactly equals its address. The
        // comparison is case-sensitive, and null is returned otherwise. A scan started without
        // arguments (BleDebugActivity) has no PARAM_ID, so it matches nothing.
        String noKeID = bundle == null ? null : bundle.getString(BleParams.PARAM_ID);
        if (!TextUtils.isEmpty(noKeID) && noKeID.equals(device.getAddress())) {
            NokeBleDevice nokBle = new NokeBleDevice();
            nokBle.init(bundle, device);
            return nokBle;
        }
        return null;
    }


    /**
     * No address check here. The device is wrapped whatever PARAM_ID holds.
     */
    @Override
    public IBleDevice onDirectlyConnect(Bundle bundle, BluetoothDevice device) {
        NokeBleDevice nokBle = new NokeBleDevice();
        nokBle.init(bundle, device);
        return nokBle;
    }
}
