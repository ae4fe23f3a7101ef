/*
 * Fixes the bid at 309 and the pay-for tag at "normalfee", and reads the order id from
 * OfoOrderHelper's current order, or "" when there is none. Its onAdd replaces the parent's
 * without calling super. It skips the PayInfoManager cache and always fetches the bill.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.os.Bundle;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.component.payentrance.view.Mode;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.model.PayParam;

/**
 * OfoPayEntrancePresenter
 */
public class OfoPayEntrancePresenter extends OfoAbsPayEntrancePresenter {
    public OfoPayEntrancePresenter(String sid, BusinessContext context) {
        super(sid, context.getContext());
    }

    @Override
    protected void onAdd(Bundle bundle) {
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, false, this.isOnlineEnv());
        mView.setMode(Mode.NoStateView);
        // The bundle must not be null. The pay system is given a PayParam and initialised only
        // when "pay_param" holds one. Without it, init is never called before refreshOrderBill.
        PayParam payParam = (PayParam) bundle.getSerializable("pay_param");
        if (payParam != null) {
            mUnifiedPaySystem.setPayParam(payParam);
            mUnifiedPaySystem.init(getBid(), getOrderId(), getHost().getFragmentManager());
        }
        registerPushListener();
        refreshOrderBill();
    }

    @Override
    protected int getBid() {
        return 309;
    }

    @Override
    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return null != order ? order.getOid() : "";
    }

    @Override
    protected String getPayFor() {
        return "normalfee";
    }

}
