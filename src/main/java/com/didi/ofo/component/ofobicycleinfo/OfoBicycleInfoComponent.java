/*
 * Concrete bicycle info component whose presenter reads the current order; it keeps the base
 * class's default view.
 */
package com.didi.ofo.component.ofobicycleinfo;

import com.didi.ofo.component.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.ofo.component.ofobicycleinfo.presenter.impl.OfoBicycleInfoPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoBicycleInfoComponent extends AbsOfoBicycleInfoComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    @Override
    protected AbsOfoBicycleInfoPresenter onCreatePresenter(ComponentParams params) {
        // The presenter takes its Context from the business context, the same source the default
        // view uses.
        return new OfoBicycleInfoPresenter(params.businessContext.getContext());
    }
}
