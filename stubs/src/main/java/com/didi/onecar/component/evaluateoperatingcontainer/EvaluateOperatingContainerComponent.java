package com.didi.onecar.component.evaluateoperatingcontainer;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.evaluateoperatingcontainer.view.EvaluateOperatingContainerView;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;

/** Stand-in for the host app's plain evaluate/operating container (given for "evaluate_operating" when no plug-in answers); not part of the plug-in. */
public class EvaluateOperatingContainerComponent extends AbsEvaluateOperatingContainerComponent {
    @Override
    protected IEvaluateOperatingContainerView onCreateView(ComponentParams params, ViewGroup parent) {
        return new EvaluateOperatingContainerView(params.businessContext, parent);
    }
}
