/*
 * Gson-mapped Bluetooth lock data for an unlock: key, password, serial number and its type,
 * version, and lock model.
 */
package com.didi.bike.htw.data.bluetooth;

import com.google.gson.annotations.SerializedName;

public class BlueTooth {

    /**
     * NewBikeUnlockHandler.checkBluetooth compares lockModel against these two values to decide
     * whether Bluetooth must be on.
     */
    public static final int LOCK_MODEL_BT = 1;
    public static final int LOCK_MODEL_BT_SHORT = 3;

    @SerializedName("bluetoothKey")
    public String bluetoothKey;

    @SerializedName("bluetoothPassword")
    public String bluetoothPassword;

    @SerializedName("bluetoothSn")
    public String bluetoothSn;

    @SerializedName("bluetoothSnType")
    public int bluetoothSnType;

    @SerializedName("bluetoothVersion")
    public String bluetoothVersion;

    @SerializedName("lockModel")
    public int lockModel;
}
