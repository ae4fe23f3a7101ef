package com.didi.onecar.component.payentrance;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;
import com.didi.onecar.component.payentrance.view.IPayEntranceView;
import com.didi.onecar.component.payentrance.view.PayEntranceView;

/** Stand-in for the host app's pay entrance (bill summary) component base (host framework); not part of the plug-in. */
public abstract class AbsPayEntranceComponent extends PayEntranceComponent2 {
    /** The host's own view for this component. */
    @Override
    protected IPayEntranceView onCreateView(ComponentParams params, ViewGroup parent) {
        return new PayEntranceView(params.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IPayEntranceView view, AbsPayEntrancePresenter presenter) {
        if (view instanceof PayEntranceView) {
            ((PayEntranceView) view).setPresenter(presenter);
        }
    }
}
