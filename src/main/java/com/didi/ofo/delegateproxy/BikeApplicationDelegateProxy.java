/*
 * When the application is created, registers two JavaScript bridge classes with the hybrid engine
 * under fixed module names, so web pages can call them by those names.
 */
package com.didi.ofo.delegateproxy;

import android.app.Application;

import com.didi.bike.htw.biz.jsbridge.BikeJsModule;
import com.didi.ofo.business.jsmodule.OfoJsModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.app.delegate.ApplicationDelegate;

public class BikeApplicationDelegateProxy extends ApplicationDelegate {

    @Override
    public void onCreate(Application baseApplication) {
        super.onCreate(baseApplication);

        FusionEngine.export("SDidiOfoBridgeModule", OfoJsModule.class);
        FusionEngine.export("SDidiBikeBridgeModule", BikeJsModule.class);
    }
}
