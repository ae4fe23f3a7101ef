/*
 * Concrete unlock-info component whose presenter factory returns an OfoUnlockInfoPresenter built
 * from the whole ComponentParams rather than just a context.
 */
package com.didi.ofo.component.ofounlockinfo;

import com.didi.ofo.component.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.ofo.component.ofounlockinfo.presenter.impl.OfoUnlockInfoPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoUnlockInfoComponent extends AbsOfoUnlockInfoComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams host) {
        return onCreatePresenter(host);
    }

    @Override
    protected AbsOfoUnlockeInfoPresenter onCreatePresenter(ComponentParams host) {
        return new OfoUnlockInfoPresenter(host);
    }
}
