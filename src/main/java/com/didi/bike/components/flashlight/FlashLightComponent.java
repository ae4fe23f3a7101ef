/*
 * Builds the flash-light button component: it creates a FlashLightView and an
 * OfoFlashLightPresenter from the same params context, then bind sets the presenter as the view's
 * click listener so taps reach the camera controller.
 */
package com.didi.bike.components.flashlight;

import android.view.ViewGroup;

import com.didi.bike.components.flashlight.presenter.impl.OfoFlashLightPresenter;
import com.didi.bike.components.flashlight.view.FlashLightView;
import com.didi.bike.components.flashlight.view.IFlashLightView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class FlashLightComponent extends BaseComponent<IFlashLightView, OfoFlashLightPresenter> {
    protected void bind(ComponentParams params, IFlashLightView iFlashLightView, OfoFlashLightPresenter ofoFlashLightPresenter) {
        // Without this call the view's listener stays null and its clicks are ignored.
        iFlashLightView.setOnFlashLightClickedListener(ofoFlashLightPresenter);
    }

    protected IFlashLightView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new FlashLightView(params.getContext());
    }

    protected OfoFlashLightPresenter onCreatePresenter(ComponentParams params) {
        return new OfoFlashLightPresenter(params.getContext());
    }
}
