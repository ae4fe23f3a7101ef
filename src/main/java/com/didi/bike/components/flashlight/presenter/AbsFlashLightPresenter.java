/*
 * Base presenter type for flash-light views, passing the context straight through to IPresenter.
 */
package com.didi.bike.components.flashlight.presenter;

import android.content.Context;

import com.didi.bike.components.flashlight.view.IFlashLightView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsFlashLightPresenter extends IPresenter<IFlashLightView> {
    public AbsFlashLightPresenter(Context context) {
        super(context);
    }
}
