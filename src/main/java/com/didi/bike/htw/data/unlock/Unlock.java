/*
 * Unlock reply parsed from JSON. It names the order and vehicle and carries the vehicle and lock
 * type codes, the lockMac and lockKey strings, Bluetooth data and a waitTime value.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.google.gson.annotations.SerializedName;

public class Unlock {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("vehicleType")
    public int vehicleType;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("lockMac")
    public String lockMac;

    @SerializedName("lockKey")
    public String lockKey;

    @SerializedName("bluetooth")
    public BlueTooth blueTooth;

    @SerializedName("waitTime")
    public int waitTime;
}
