/*
 * Turns flashlight taps into calls on the shared OfoCameraController singleton. It calls
 * releaseIfNeeded on that controller when stopped and again when destroyed. The controller's state
 * lives outside this presenter.
 */
package com.didi.ofo.component.flashlight.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.controller.OfoCameraController;
import com.didi.ofo.component.flashlight.presenter.AbsFlashLightPresenter;
import com.didi.ofo.component.flashlight.view.IFlashLightView;

public class OfoFlashLightPresenter extends AbsFlashLightPresenter implements IFlashLightView.OnFlashLightClickedListener {

    public OfoFlashLightPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        syncFlashState();
    }

    @Override
    protected void onStart(Bundle savedInstanceState) {
        super.onStart(savedInstanceState);
        syncFlashState();
    }

    private void syncFlashState() {
        if (OfoCameraController.getInstance().isFlashOpened()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop makes the same call, so the controller can see releaseIfNeeded twice in one
        // teardown.
        OfoCameraController.getInstance().releaseIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OfoCameraController.getInstance().releaseIfNeeded();
    }

    @Override
    public void onFlashLightClicked() {
        // Each tap calls turnFlashLight on the shared controller. The presenter keeps no flash
        // state of its own.
        OfoCameraController.getInstance().turnFlashLight();
    }
}
