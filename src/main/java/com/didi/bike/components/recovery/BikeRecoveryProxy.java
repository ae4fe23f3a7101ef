/*
 * Routes incoming order-recovery intents to a vehicle-specific handler. Each receive callback
 * reads a type code from a serialized map in the intent extras and maps it through
 * createRecoveryHelper to a BikeOrderRecovery or OfoOrderRecovery instance. The on-the-way path
 * then calls doRecoveryFromHistory, while the recovery path calls doRecovery, both with the
 * inherited business context. A missing map or type field falls back to the ofo code, while an
 * intent without extras yields -1 and no recovery.
 */
package com.didi.bike.components.recovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.biz.recovery.BikeOrderRecovery;
import com.didi.ofo.recovery.OfoOrderRecovery;
import com.didi.onecar.receiver.impl.BaseRecoverProtocol;
import com.didi.sdk.app.BusinessContext;

import java.util.Map;

public class BikeRecoveryProxy extends BaseRecoverProtocol {
    private static final String TAG = "BikeRecoveryProxy";

    public BikeRecoveryProxy(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    public void onReceiveOnthewayAction(Intent data) {
        // On-the-way intents carry the type as a string inside "extra_data", unlike the recovery
        // path.
        int type = getVehicleType(data);
        LogHelper.d(TAG, "recovery OnthewayAction : " + type);

        // A -1 from missing extras or an unparsable string stops here; a positive code without a
        // handler is only logged.
        if (type > 0) {
            BikeOrderRecoveryHelper recoveryHelper = createRecoveryHelper(type);
            if (recoveryHelper != null) {
                LogHelper.d(TAG, "Ontheway : do recovery now");
                recoveryHelper.doRecoveryFromHistory(mBusContext, data);
            } else {
                LogHelper.d(TAG, "Ontheway : not recover");
            }
        }
    }

    @Override
    public void onReceiveRecoveryAction(Intent data) {
        int type = getExtraVehicleType(data);
        LogHelper.d(TAG, "recovery RecoveryAction : " + type);

        if (type > 0) {
            BikeOrderRecoveryHelper recoveryHelper = createRecoveryHelper(type);
            if (recoveryHelper != null) {
                LogHelper.d(TAG, "recovery : do recovery now");
                recoveryHelper.doRecovery(mBusContext, data);
            } else {
                LogHelper.d(TAG, "recovery : not recover");
            }
        }
    }

    // Reads the vehicle type from the "extra" map; defaults to ofo when the map is missing
    private int getExtraVehicleType(Intent data) {
        Bundle extras = data.getExtras();
        int err = -1;

        if (extras != null) {
            LogHelper.d(TAG, "extras : " + extras);
            Map<String, Object> extraMap = (Map<String, Object>) extras.getSerializable("extra");
            if(extraMap == null) {
                return BikeOrderRecoveryHelper.BIKE_TYPE_OFO;
            }
            // The value is cast to Double here, whereas getVehicleType reads a String.
            Double vehicleType = (Double) extraMap.get("vehicleType");
            if (vehicleType == null) {
                return BikeOrderRecoveryHelper.BIKE_TYPE_OFO;
            }
            // The double is truncated, so 2600.0 becomes 2600 and selects the htw handler.
            return (int) vehicleType.doubleValue();
        }

        // Reached only when the intent has no extras at all.
        return err;
    }

    private int getVehicleType(Intent data) {
        Bundle extras = data.getExtras();
        int err = -1;

        if (extras != null) {
            LogHelper.d(TAG, "extras : " + extras);
            Map<String, Object> extraDataMap = (Map<String, Object>) extras.getSerializable("extra_data");
            if(extraDataMap == null) {
                return BikeOrderRecoveryHelper.BIKE_TYPE_OFO;
            }

            String extra_vehicle_type = (String) extraDataMap.get("vehicleType");
            // A null or empty string counts as missing and falls back to ofo.
            if (TextUtils.isEmpty(extra_vehicle_type)) {
                return BikeOrderRecoveryHelper.BIKE_TYPE_OFO;
            }

            // A non-numeric string such as "abc" leaves type at -1, so the caller skips recovery.
            int type = err;
            try {
                type = Integer.parseInt(extra_vehicle_type);
            } catch (Throwable t) {
            }

            return type;
        }
        return err;
    }

    private BikeOrderRecoveryHelper createRecoveryHelper(int type) {
        BikeOrderRecoveryHelper helper = null;
        // Only 2600 and 2601 produce a helper, each call building a new instance; -1 and any other
        // code return null, which the callers log as not recovered.
        if (type != -1) {
            if (type == BikeOrderRecoveryHelper.BIKE_TYPE_HTW) {
                helper = new BikeOrderRecovery();
            } else if (type == BikeOrderRecoveryHelper.BIKE_TYPE_OFO) {
                helper = new OfoOrderRecovery();
            }
        }

        return helper;
    }

    @Override
    public void finish() {

    }
}
