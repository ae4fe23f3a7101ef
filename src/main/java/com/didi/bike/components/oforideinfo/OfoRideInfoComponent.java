package com.didi.bike.components.oforideinfo;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BikeRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.OfoRideInfoPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;

public class OfoRideInfoComponent extends AbsOfoRideInfoComponent {


    @Override
    protected AbsOfoRideInfoPresenter onCreatePresenter(ComponentParams componentContext) {
        // The page's bike flag picks the data source. Bike pages fetch details through
        // OrderManager, and all others read OfoOrderHelper's order.
        if (BikeBizUtil.isBikeBiz(componentContext.extras)) {
            return new BikeRideInfoPresenter(componentContext.getContext());
        } else {
            return new OfoRideInfoPresenter(componentContext.getContext());
        }

    }

}
