package com.didi.bike.components.payentrance;

import com.didi.bike.components.payentrance.presenter.impl.BikePayEntrancePresenter;
import com.didi.bike.components.payentrance.presenter.impl.OfoPayEntrancePresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.payentrance.AbsPayEntranceComponent;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;

public class PayEntranceComponent extends AbsPayEntranceComponent {
    @Override
    protected AbsPayEntrancePresenter onCreatePresenter(ComponentParams params) {
        String tag = params.sid;
        // Bike pages get BikePayEntrancePresenter, which takes its order id from
        // OrderManager. Every other page gets the Ofo presenter, and both are tagged with
        // params.sid.
        if (BikeBizUtil.isBikeBiz(params.extras)) {
            return new BikePayEntrancePresenter(tag, params.businessContext);
        } else {
            return new OfoPayEntrancePresenter(tag, params.businessContext);
        }
    }
}
