/*
 * View contract for the flashlight button: it accepts one click listener through which taps are
 * reported.
 */
package com.didi.ofo.component.flashlight.view;

import com.didi.onecar.base.IView;

public interface IFlashLightView extends IView {

    interface OnFlashLightClickedListener {
        void onFlashLightClicked();
    }

    void setOnFlashLightClickedListener(OnFlashLightClickedListener listener);
}
