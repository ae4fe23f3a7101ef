/*
 * Base recovery helper whose failure hook sets BikeRecoveryManager's static flag to true, so a
 * later shouldDoRecovery check returns true.
 */
package com.didi.bike.htw.biz.recovery;

import com.didi.bike.components.recovery.BikeOrderRecoveryHelper;

public abstract class AbsBikeOrderRecoveryHelper implements BikeOrderRecoveryHelper {
    @Override
    public void notifyRecoverFail() {
        BikeRecoveryManager.setShouldDoRecovery(true);
    }
}
