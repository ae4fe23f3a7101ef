/*
 * View contract for the flash-light button, with a single callback fired when it is tapped.
 */
package com.didi.bike.components.flashlight.view;

import com.didi.onecar.base.IView;

public interface IFlashLightView extends IView {

    void setOnFlashLightClickedListener(OnFlashLightClickedListener listener);

    public interface OnFlashLightClickedListener {
        void onFlashLightClicked();
    }
}
