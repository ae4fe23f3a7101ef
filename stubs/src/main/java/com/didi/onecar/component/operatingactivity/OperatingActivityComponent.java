package com.didi.onecar.component.operatingactivity;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.operatingactivity.presenter.CommonOperatingActivityPresenter;
import com.didi.onecar.component.operatingactivity.view.impl.OperatingActivityContainerView;

/** Stand-in for the host app's plain operating activity component (given for "type_operating_activity" when no plug-in answers); not part of the plug-in. */
public class OperatingActivityComponent extends AbsOperatingActivityComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return new CommonOperatingActivityPresenter(params.getContext());
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return new OperatingActivityContainerView(params.getContext(), parent);
    }
}
