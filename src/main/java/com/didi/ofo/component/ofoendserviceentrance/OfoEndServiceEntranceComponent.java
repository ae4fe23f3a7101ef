/*
 * Concrete end service entrance component; it only chooses the presenter and keeps the base view
 * and click binding.
 */
package com.didi.ofo.component.ofoendserviceentrance;

import com.didi.ofo.component.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ofo.component.ofoendserviceentrance.presenter.impl.OfoEndServiceEntrancePresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoEndServiceEntranceComponent extends AbsEndServiceEntranceComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    @Override
    protected AbsEndServiceEntrancePresenter onCreatePresenter(ComponentParams params) {
        // The presenter takes its Context from the business context, as the default view does.
        return new OfoEndServiceEntrancePresenter(params.businessContext.getContext());
    }
}
