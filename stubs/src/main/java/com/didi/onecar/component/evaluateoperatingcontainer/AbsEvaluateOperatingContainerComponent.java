package com.didi.onecar.component.evaluateoperatingcontainer;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.evaluateoperatingcontainer.view.EvaluateOperatingContainerView;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;

/**
 * Stand-in for the host app's evaluate/operating container component base (host framework); not part
 * of the plug-in. The view comes through createContainerView, createOperatingView, onCreateView in
 * turn; the host container view is told the sub-component types from extras "sub_comps_type_array".
 */
public abstract class AbsEvaluateOperatingContainerComponent
        extends BaseComponent<IEvaluateOperatingContainerView, IPresenter> {
    @Override
    protected IComponentView createView(ComponentParams params, ViewGroup parent) {
        IView view = createContainerView(params, parent);
        if (view instanceof EvaluateOperatingContainerView && params.extras != null) {
            ((EvaluateOperatingContainerView) view).setSubComponentTypes(
                    params.extras.getStringArray("sub_comps_type_array"));
        }
        return view;
    }

    protected IView createContainerView(ComponentParams params, ViewGroup parent) {
        return createOperatingView(params, parent);
    }

    protected IEvaluateOperatingContainerView createOperatingView(ComponentParams params, ViewGroup parent) {
        return onCreateView(params, parent);
    }
}
