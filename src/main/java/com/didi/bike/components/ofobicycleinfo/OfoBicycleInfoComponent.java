/*
 * Concrete bike info component that supplies the presenter by creating an OfoBicycleInfoPresenter
 * from the business context's Android Context.
 */
package com.didi.bike.components.ofobicycleinfo;

import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.components.ofobicycleinfo.presenter.impl.OfoBicycleInfoPresenter;
import com.didi.onecar.base.ComponentParams;

public class OfoBicycleInfoComponent extends AbsOfoBicycleInfoComponent {
    @Override
    protected AbsOfoBicycleInfoPresenter onCreatePresenter(ComponentParams componentContext) {
        return new OfoBicycleInfoPresenter(componentContext.businessContext.getContext());
    }
}
