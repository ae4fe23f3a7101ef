/*
 * Switch feature for the app_ofo_onservice_upload_position toggle, which OfoGpsTrackReporter reads
 * to decide whether to report at all.
 */
package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

public class OfoGpsTrackerSwitchFeature extends OfoApolloFeature {
    @Override
    public boolean isSwitch() {
        return true;
    }
    @Override
    public String getFeatureName() {
        return "app_ofo_onservice_upload_position";
    }

}
