package com.didi.onecar.component.departure;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.onecar.component.departure.view.DepartureView;
import com.didi.onecar.component.departure.view.IDepartureView;

/**
 * Stand-in for the host app's departure component base (host framework); not part of the plug-in.
 * The presenter comes from onCreatePresenter, which by default asks createDeparturePresenter; bind by
 * default hands over to bindModel. The host's pin view reports to the presenter's view listener.
 */
public abstract class AbsDepartureComponent extends BaseComponent<IDepartureView, AbsDeparturePresenter> {
    @Override
    protected AbsDeparturePresenter onCreatePresenter(ComponentParams params) {
        return createDeparturePresenter(params);
    }

    protected AbsDeparturePresenter createDeparturePresenter(ComponentParams params) {
        return null;
    }

    @Override
    protected void bind(ComponentParams params, IDepartureView view, AbsDeparturePresenter presenter) {
        bindModel(params, view, presenter);
    }

    protected void bindModel(ComponentParams params, IDepartureView view, AbsDeparturePresenter presenter) {
    }

    @Override
    protected void bindView(ComponentParams params, IView view, IPresenter presenter) {
        super.bindView(params, view, presenter);
        if (view instanceof IDepartureView && presenter instanceof AbsDeparturePresenter) {
            ((IDepartureView) view).setViewListener(((AbsDeparturePresenter) presenter).getViewListener());
        }
    }

    public AbsDeparturePresenter getDeparturePresenter() {
        return getPresenter();
    }

    /** The host's own view for this component: the pin over the business's map. */
    @Override
    protected IDepartureView onCreateView(ComponentParams params, ViewGroup parent) {
        return new DepartureView(params.getContext(),
                params.businessContext != null ? params.businessContext.getMap() : null);
    }
}
