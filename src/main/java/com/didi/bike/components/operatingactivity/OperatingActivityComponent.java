/*
 * Creates the operating-activity component by choosing a presenter from the service id and always
 * building the shared container view. Both onCreate methods only delegate to protected factory
 * methods, so a subclass can override the factories to change what gets built.
 */
package com.didi.bike.components.operatingactivity;

import android.view.ViewGroup;

import com.didi.bike.components.operatingactivity.presenter.impl.OfoOperatingActivityPresenter;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.operatingactivity.AbsOperatingActivityComponent;
import com.didi.onecar.component.operatingactivity.presenter.AbsOperatingActivityPresenter;
import com.didi.onecar.component.operatingactivity.view.IOperatingActivityContainer;
import com.didi.onecar.component.operatingactivity.view.impl.OperatingActivityContainerView;

public class OperatingActivityComponent extends AbsOperatingActivityComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams param) {
        return createPresenter(param);
    }

    @Override
    protected IView onCreateView(ComponentParams param, ViewGroup viewGroup) {
        return createContainer(param, viewGroup);
    }

    protected AbsOperatingActivityPresenter createPresenter(ComponentParams param) {
        // Only the sid "ofo" gets a presenter; any other value, including null, returns null
        // because equals is called on the literal.
        if ("ofo".equals(param.sid)) {
            return new OfoOperatingActivityPresenter(param.businessContext.getContext());
        }
        return null;
    }

    protected IOperatingActivityContainer createContainer(ComponentParams param, ViewGroup parent) {
        return new OperatingActivityContainerView(param.getHost(), parent);
    }


}
