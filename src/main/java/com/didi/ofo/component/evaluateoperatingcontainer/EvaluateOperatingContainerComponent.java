/*
 * Creates the evaluation operating container for the ofo product. Both the container view and the
 * operating view come from onCreateView, and the presenter receives the sub-component types passed
 * in the params extras.
 */
package com.didi.ofo.component.evaluateoperatingcontainer;

import android.view.ViewGroup;

import com.didi.ofo.component.evaluateoperatingcontainer.presenter.OfoServiceEvaluateOperatingContainerPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.evaluateoperatingcontainer.AbsEvaluateOperatingContainerComponent;
import com.didi.onecar.component.evaluateoperatingcontainer.presenter.AbsEvaluateOperatingContainerPresenter;
import com.didi.onecar.component.evaluateoperatingcontainer.view.EvaluateOperatingContainerView;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;

public class EvaluateOperatingContainerComponent extends AbsEvaluateOperatingContainerComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams param) {
        return createEvaluatePresenter(param);
    }

    @Override
    protected IView createContainerView(ComponentParams param, ViewGroup container) {
        return onCreateView(param, container);
    }

    @Override
    protected IEvaluateOperatingContainerView createOperatingView(ComponentParams param, ViewGroup container) {
        return onCreateView(param, container);
    }

    /**
     * Each call creates a new view, so createContainerView and createOperatingView return separate
     * instances; a subclass can override this one method to change both.
     */
    protected EvaluateOperatingContainerView onCreateView(ComponentParams param, ViewGroup container) {
        return new EvaluateOperatingContainerView(param.businessContext, container);
    }

    protected AbsEvaluateOperatingContainerPresenter createEvaluatePresenter(ComponentParams param) {
        String[] subCompsType = null;
        if (param != null) {
            // Bundle.getStringArray returns null when the key is absent, and the value is passed
            // on to the presenter unchanged.
            subCompsType = param.extras.getStringArray("sub_comps_type_array");
        }

        // Only an ofo sid, compared ignoring case, gets a presenter; any other sid returns null.
        if ("ofo".equalsIgnoreCase(param.sid)) {
            return new OfoServiceEvaluateOperatingContainerPresenter(param.businessContext.getContext(), subCompsType);
        }

        return null;
    }
}
