/*
 * On creation, builds bicycle info from the current order's unlock data and pushes it straight
 * into the view.
 */
package com.didi.ofo.component.ofobicycleinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofobicycleinfo.model.BicycleInfo;
import com.didi.ofo.component.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;

public class OfoBicycleInfoPresenter extends AbsOfoBicycleInfoPresenter {

    public OfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BicycleInfo info = buildBicycleInfo();
        // view must already be set when onCreate runs, because it is used without a check.
        view.setBicycleInfo(info);
    }
    @Override
    public BicycleInfo buildBicycleInfo() {
        // Stays null unless both the order and its unlock info exist. Only bicycleNo is filled, so
        // the view hides its name line.
        BicycleInfo info = null;
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) {
            OfoUnlockInfo unlockInfo = order.unlockInfo;
            if (unlockInfo != null) {
                info = new BicycleInfo();
                // Example: a bicycleNo of 12345 is shown as "No.12345".
                info.bicycleNo = "No."+unlockInfo.bicycleNo;
            }
        }
        return info;
    }
}
