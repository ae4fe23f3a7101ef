/*
 * Concrete ride-info component: createPresenter routes through onCreatePresenter, an overridable
 * factory that by default returns an OfoRideInfoPresenter built from the host context.
 */
package com.didi.ofo.component.oforideinfo;

import com.didi.ofo.component.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.ofo.component.oforideinfo.presenter.impl.OfoRideInfoPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoRideInfoComponent extends AbsOfoRideInfoComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams host) {
        return onCreatePresenter(host);
    }

    protected AbsOfoRideInfoPresenter onCreatePresenter(ComponentParams host) {
        return new OfoRideInfoPresenter(host.getContext());
    }
}
