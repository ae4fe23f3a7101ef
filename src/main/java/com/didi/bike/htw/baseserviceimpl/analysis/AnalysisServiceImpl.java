/*
 * Registered as the AnalysisService provider, this class forwards each report call directly to the
 * analytics SDK's trackEvent, with or without an attribute map. Because attachContext and init do
 * nothing, no setup order is needed.
 */
package com.didi.bike.htw.baseserviceimpl.analysis;

import android.content.Context;

import com.didi.bike.htw.baseservice.analysis.AnalysisService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@ServiceProvider(AnalysisService.class)
public class AnalysisServiceImpl implements AnalysisService {


    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void init() {

    }

    @Override
    public void report(String event) {
        OmegaSDK.trackEvent(event);
    }

    @Override
    public void report(String event, Map<String, Object> obj) {

        OmegaSDK.trackEvent(event, obj);
    }


}
