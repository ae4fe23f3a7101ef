/*
 * Builds the evaluate operating container view and, for the "ofo" sid, a presenter given the
 * sub-component type names read from the extras.
 */
package com.didi.bike.components.evaluateoperatingcontainer;

import android.view.ViewGroup;

import com.didi.bike.components.evaluateoperatingcontainer.presenter.OfoServiceEvaluateOperatingContainerPresenter;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.evaluateoperatingcontainer.view.EvaluateOperatingContainerView;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;
import com.didi.onecar.component.evaluateoperatingcontainer.AbsEvaluateOperatingContainerComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.presenter.AbsEvaluateOperatingContainerPresenter;

public class EvaluateOperatingContainerComponent extends AbsEvaluateOperatingContainerComponent {
    /**
     * Delegates to onCreateView, so both entry points produce the same view type.
     */
    protected IEvaluateOperatingContainerView createOperatingView(ComponentParams params, ViewGroup container) {

        return onCreateView(params, container);
    }

    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createOperatingPresenter(params);
    }

    @Override
    protected EvaluateOperatingContainerView onCreateView(ComponentParams params, ViewGroup container) {
        return new EvaluateOperatingContainerView(params.businessContext, container);
    }

    protected AbsEvaluateOperatingContainerPresenter createOperatingPresenter(ComponentParams params) {
        String[] types = null;
        if (params != null) {
            // The type names come from the "sub_comps_type_array" extra and stay null when params
            // is null.
            types = params.extras.getStringArray("sub_comps_type_array");
        }
        String bizType = params.sid;
        // The sid match ignores case; any other sid gets no presenter.
        if ("ofo".equalsIgnoreCase(bizType)) {
            return new OfoServiceEvaluateOperatingContainerPresenter(params.businessContext.getContext(), types);
        }
        return null;
    }
}
