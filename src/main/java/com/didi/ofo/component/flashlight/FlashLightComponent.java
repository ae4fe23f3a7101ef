/*
 * Builds the flashlight button component. createView and createPresenter hand off to the
 * overridable factories onCreateView and onCreatePresenter. bindViewPresenter then casts both
 * results and registers the presenter as the view's click listener. A subclass that overrides one
 * factory must still return types the casts in bindViewPresenter accept.
 */
package com.didi.ofo.component.flashlight;

import android.view.ViewGroup;

import com.didi.ofo.component.flashlight.presenter.impl.OfoFlashLightPresenter;
import com.didi.ofo.component.flashlight.view.FlashLightView;
import com.didi.ofo.component.flashlight.view.IFlashLightView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class FlashLightComponent extends BaseComponent<IFlashLightView, OfoFlashLightPresenter> {

    @Override
    protected IPresenter createPresenter(ComponentParams param) {
        return onCreatePresenter(param);
    }

    @Override
    protected IView createView(ComponentParams param, ViewGroup viewGroup) {
        return onCreateView(param, viewGroup);
    }

    @Override
    protected void bindViewPresenter(ComponentParams param, IView view, IPresenter presenter) {
        // These casts rely on the view and presenter coming from onCreateView and
        // onCreatePresenter, which return IFlashLightView and OfoFlashLightPresenter.
        bind(param, (IFlashLightView) view, (OfoFlashLightPresenter) presenter);
    }

    protected void bind(ComponentParams param, IFlashLightView view, OfoFlashLightPresenter presenter) {
        // This single link is how taps reach the camera controller, because the presenter
        // implements the listener interface.
        view.setOnFlashLightClickedListener(presenter);
    }

    protected IFlashLightView onCreateView(ComponentParams param, ViewGroup viewGroup) {
        return new FlashLightView(param.getContext());
    }

    protected OfoFlashLightPresenter onCreatePresenter(ComponentParams param) {
        return new OfoFlashLightPresenter(param.getContext());
    }
}
