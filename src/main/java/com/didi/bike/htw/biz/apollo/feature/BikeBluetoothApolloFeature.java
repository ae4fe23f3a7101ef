/*
 * Chooses a Bluetooth timing config from Apollo parameters according to the phone's Build.MODEL,
 * and exposes two display flags read from the same experiment.
 */
package com.didi.bike.htw.biz.apollo.feature;

import android.os.Build;

import com.didi.bike.htw.biz.apollo.BikeApolloFeature;
import com.didi.bike.htw.data.bluetooth.BTTimeConfig;
import com.didi.bike.htw.utils.JsonUtil;
import com.didi.ble.debug.BleLog;

public class BikeBluetoothApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "htw_bluetooth_config";
    }

    /**
     * mBrand and lBrand hold "/"-separated model lists checked in that order, so a model listed in
     * both gets the middle config; e.g. mBrand "X1/X2" with model "X2" parses the "middle" JSON.
     * Matching is exact and case-sensitive, and an unmatched model falls through to "default".
     */
    public BTTimeConfig getBlueToothConfig() {
        String model = Build.MODEL;
        BleLog.log("bluetooth", "当前手机型号:" + model);

        String brand = this.getParam("mBrand", "");
        String[] brandStrs = brand.split("/");
        if (brandStrs != null) {
            for (String s : brandStrs) {
                if (model.equals(s)) {
                    return JsonUtil.objectFromJson(this.getParam("middle", ""), BTTimeConfig.class);
                }
            }
        }

        String brandLow = this.getParam("lBrand", "");
        String[] brandLowStrs = brandLow.split("/");
        if (brandLowStrs != null) {
            for (String s : brandLowStrs) {
                if (model.equals(s)) {
                    return JsonUtil.objectFromJson(this.getParam("low", ""), BTTimeConfig.class);
                }
            }
        }
        return JsonUtil.objectFromJson(this.getParam("default", ""), BTTimeConfig.class);
    }

    /**
     * True only when showQingju is exactly "true"; the default "false" or a missing experiment
     * gives false.
     */
    public boolean isShowQingju() {
        return "true".equals(this.getParam("showQingju", "false"));
    }

    /**
     * True only when showOfo is exactly "false"; a missing parameter or any other text keeps the
     * default "true" and returns false.
     */
    public boolean isOfoClose() {
        return "false".equals(this.getParam("showOfo", "true"));
    }
}
