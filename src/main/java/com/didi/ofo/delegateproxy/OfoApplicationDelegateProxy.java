/*
 * At application start, exposes OfoJsModule to hybrid web pages under the bridge name given below,
 * through FusionEngine.
 */
package com.didi.ofo.delegateproxy;

import android.app.Application;

import com.didi.ofo.business.jsmodule.OfoJsModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.app.delegate.ApplicationDelegate;

public class OfoApplicationDelegateProxy extends ApplicationDelegate {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        FusionEngine.export("SDidiOfoBridgeModule", OfoJsModule.class);
    }
}
