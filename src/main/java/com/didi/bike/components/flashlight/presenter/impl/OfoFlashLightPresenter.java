/*
 * Presenter that drives the device flash through the shared CameraController singleton. It reads
 * the flash state when added and on returning home, and toggles the flash on each click from the
 * view. It asks the controller to release the camera both when leaving home and when being
 * removed.
 */
package com.didi.bike.components.flashlight.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.flashlight.presenter.AbsFlashLightPresenter;
import com.didi.bike.components.flashlight.view.IFlashLightView;
import com.didi.ofo.business.controller.CameraController;

public class OfoFlashLightPresenter extends AbsFlashLightPresenter implements IFlashLightView.OnFlashLightClickedListener{

    public OfoFlashLightPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        queryFlashState();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        queryFlashState();
    }

    private void queryFlashState() {
        if (CameraController.getInstance().isFlashOpened()) {

        } else {

        }
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        // Releasing here as well as in onRemove covers both leaving the page and tearing the
        // component down.
        CameraController.getInstance().releaseIfNeeded();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        CameraController.getInstance().releaseIfNeeded();
    }

    @Override
    public void onFlashLightClicked() {
        if (CameraController.getInstance().turnFlashLight()) {
            // 当前闪光灯打开了

        } else {
            // 当前闪光灯关闭了

        }
    }
}
