/*
 * Builds the bike info card content from the current order's unlock info and pushes it to the view
 * once, when the presenter is added. With no cached order or no unlock info it passes null, which
 * makes the view hide itself.
 */
package com.didi.bike.components.ofobicycleinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;

public class OfoBicycleInfoPresenter extends AbsOfoBicycleInfoPresenter {
    public OfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public BicycleInfo buildBicycleInfo() {
        OfoOrder ofoOrder = OfoOrderHelper.getOrder();
        if (ofoOrder != null) {
            OfoUnlockInfo unlockInfo = ofoOrder.unlockInfo;
            if (unlockInfo != null) {
                BicycleInfo bicycleInfo = new BicycleInfo();
                // The number line is a localized label followed directly by the bike number, e.g.
                // the label plus "12345". The name field is left unset, so the view hides its name
                // text.
                bicycleInfo.bicycleNo = ResourceUtil.getString(mContext, R.string.ofo_bicycle_info_name) + unlockInfo.bicycleNo;
                return bicycleInfo;
            }
        }
        return null;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        BicycleInfo bicycleInfo = buildBicycleInfo();
        mView.setBicycleInfo(bicycleInfo);
    }
}
