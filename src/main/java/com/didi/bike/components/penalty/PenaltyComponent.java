package com.didi.bike.components.penalty;

import com.didi.bike.components.penalty.presenter.AbsPenaltyPresenter;
import com.didi.bike.components.penalty.presenter.BikePenaltyPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;

public class PenaltyComponent extends AbsPenaltyComponent {

    @Override
    protected AbsPenaltyPresenter onCreatePresenter(ComponentParams params) {
        // Only bike pages get a presenter. For others null is returned and bind skips the
        // wiring.
        if (BikeBizUtil.isBikeBiz(params.extras)) {
            return new BikePenaltyPresenter(params.businessContext.getContext());
        }
        return null;
    }
}
