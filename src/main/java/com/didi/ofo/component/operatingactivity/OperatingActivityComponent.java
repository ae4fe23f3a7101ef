/*
 * Operating-activity component for the ofo flow. It builds the shared container view from the
 * params' activity and creates the ofo presenter only when the sid is "ofo".
 */
package com.didi.ofo.component.operatingactivity;

import android.view.ViewGroup;

import com.didi.ofo.component.operatingactivity.presenter.impl.OfoOperatingActivityPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.operatingactivity.AbsOperatingActivityComponent;
import com.didi.onecar.component.operatingactivity.presenter.AbsOperatingActivityPresenter;
import com.didi.onecar.component.operatingactivity.view.IOperatingActivityContainer;
import com.didi.onecar.component.operatingactivity.view.impl.OperatingActivityContainerView;

public class OperatingActivityComponent extends AbsOperatingActivityComponent {

    @Override
    protected IOperatingActivityContainer onCreateView(ComponentParams param, ViewGroup container) {
        return new OperatingActivityContainerView(param.getActivity(), container);
    }

    @Override
    protected AbsOperatingActivityPresenter onCreatePresenter(ComponentParams param) {
        if ("ofo".equals(param.sid)) {
            return new OfoOperatingActivityPresenter(param.businessContext.getContext());
        }
        // For any other sid, no presenter is created and null goes back to the base component.
        return null;
    }
}
