/*
 * Gson-mapped timing settings for the Bluetooth connect and operate steps, each with a timeout and
 * a delay, read from short JSON keys.
 */
package com.didi.bike.htw.data.bluetooth;

import com.google.gson.annotations.SerializedName;

public class BTTimeConfig {

    @SerializedName("oTime")
    public long operateTimeout;

    @SerializedName("oDelay")
    public long operateDelayTime;

    @SerializedName("cTime")
    public long connectTimeout;

    @SerializedName("cDelay")
    public long connectDelayTime;

}
