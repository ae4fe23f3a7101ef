/*
 * Concrete unlock-info component that uses OfoUnlockInfoPresenter, built from the same
 * ComponentParams, so the page id inside them decides what the card shows.
 */
package com.didi.bike.components.ofounlockinfo;

import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.presenter.impl.OfoUnlockInfoPresenter;
import com.didi.onecar.base.ComponentParams;

public class OfoUnlockInfoComponent extends AbsOfoUnlockInfoComponent {

    @Override
    protected AbsOfoUnlockeInfoPresenter onCreatePresenter(ComponentParams componentParams) {
        return new OfoUnlockInfoPresenter(componentParams);
    }
}
