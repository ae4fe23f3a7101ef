/*
 * Builds the bike-form component from one OfoFormView, made from the activity, and one
 * OfoFormPresenter, made from the activity and business context. The presenter is then set as
 * every listener that bind registers on the view. The base-class factory hooks only delegate to
 * the protected onCreate and bind methods, so a subclass can swap the view or presenter, or add
 * bindings, by overriding those.
 */
package com.didi.ofo.component.ofonewform;

import android.view.ViewGroup;

import com.didi.ofo.component.ofonewform.presenter.OfoFormPresenter;
import com.didi.ofo.component.ofonewform.view.IOfoFormView;
import com.didi.ofo.component.ofonewform.view.OfoFormView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class OfoFormComponent extends BaseComponent<IOfoFormView, OfoFormPresenter> {

    @Override
    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    @Override
    protected IView createView(ComponentParams params, ViewGroup parentView) {
        return onCreateView(params, parentView);
    }

    @Override
    protected void bindViews(ComponentParams params, IView view, IPresenter presenter) {
        // The casts assume the view and presenter came from onCreateView and onCreatePresenter or
        // from overrides that return compatible types; any other type throws ClassCastException.
        bind(params, (IOfoFormView) view, (OfoFormPresenter) presenter);
    }

    protected void bind(ComponentParams params, IOfoFormView view, OfoFormPresenter presenter) {
        view.setInputViewListener(presenter);
        view.setScannerViewListener(presenter);
        view.setOnLabelClickedListener(presenter);
        view.setViewSlideListener(presenter);
        view.setScannerFlashLightListener(presenter);
    }

    protected IOfoFormView onCreateView(ComponentParams params, ViewGroup parentView) {
        // parentView is not passed on; the view is built from the activity alone.
        return new OfoFormView(params.getActivity());
    }

    protected OfoFormPresenter onCreatePresenter(ComponentParams params) {
        return new OfoFormPresenter(params.getActivity(), params.businessContext);
    }

}
