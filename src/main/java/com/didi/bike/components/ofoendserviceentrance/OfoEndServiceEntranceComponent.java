/*
 * Concrete end-ride entry component that creates an OfoEndServiceEntrancePresenter from the
 * business context's Android Context, leaving view creation and click wiring to its base.
 */
package com.didi.bike.components.ofoendserviceentrance;

import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.presenter.impl.OfoEndServiceEntrancePresenter;
import com.didi.onecar.base.ComponentParams;

public class OfoEndServiceEntranceComponent extends AbsEndServiceEntranceComponent {
    @Override
    protected AbsEndServiceEntrancePresenter onCreatePresenter(ComponentParams componentContext) {
        return new OfoEndServiceEntrancePresenter(componentContext.businessContext.getContext());
    }
}
