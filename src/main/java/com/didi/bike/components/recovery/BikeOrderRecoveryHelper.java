/*
 * Declares the contract each vehicle-specific order recovery handler meets, plus the two type
 * codes used to pick a handler.
 */
package com.didi.bike.components.recovery;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

public interface BikeOrderRecoveryHelper {
    int BIKE_TYPE_HTW = 2600;
    int BIKE_TYPE_OFO = 2601;
    void doRecovery(BusinessContext businessContext, Intent intent);
    void doRecoveryFromHistory(BusinessContext businessContext, Intent intent);
    void notifyRecoverFail();
    int getBikeType();
}
