/*
 * Base presenter type for the flashlight button, bound to an IFlashLightView.
 */
package com.didi.ofo.component.flashlight.presenter;

import android.content.Context;

import com.didi.ofo.component.flashlight.view.IFlashLightView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsFlashLightPresenter extends IPresenter<IFlashLightView> {

    public AbsFlashLightPresenter(Context context) {
        super(context);
    }
}
