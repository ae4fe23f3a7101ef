/*
 * Wires up the bicycle info widget. The subclass's onCreatePresenter supplies the presenter, and
 * onCreateView supplies the view, by default an inflated OfoBicycleInfoView. bindViewAndPresenter
 * narrows both to their typed forms before handing them to bind.
 */
package com.didi.ofo.component.ofobicycleinfo;

import android.view.ViewGroup;

import com.didi.ofo.component.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.ofo.component.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.ofo.component.ofobicycleinfo.view.impl.OfoBicycleInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoBicycleInfoComponent extends BaseComponent<IOfoBicycleInfoView,AbsOfoBicycleInfoPresenter> {

    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    protected IView createView(ComponentParams params, ViewGroup viewGroup) {
        return onCreateView(params, viewGroup);
    }

    protected void bindViewAndPresenter(ComponentParams params, IView view, IPresenter iPresenter) {
        // These casts only hold when onCreateView and onCreatePresenter return the typed objects;
        // an override returning anything else throws ClassCastException here.
        bind(params,(IOfoBicycleInfoView)view,
                (AbsOfoBicycleInfoPresenter)iPresenter);
    }

    /**
     * Empty by default; a subclass overrides it to connect listeners between the view and the
     * presenter.
     */
    protected void bind(ComponentParams params, IOfoBicycleInfoView iOfoBicycleInfoView,
                        AbsOfoBicycleInfoPresenter absOfoBicycleInfoPresenter) {
    }

    protected IOfoBicycleInfoView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new OfoBicycleInfoView(params.businessContext.getContext());
    }


    protected abstract AbsOfoBicycleInfoPresenter onCreatePresenter(ComponentParams params);
}
