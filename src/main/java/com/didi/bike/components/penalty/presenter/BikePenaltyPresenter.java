/*
 * Bike penalty presenter. When added it shows the no-fee layout with the cancel rule hidden and a
 * cancel-order message. Its three click handlers do nothing.
 */
package com.didi.bike.components.penalty.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.components.penalty.view.IPenaltyView;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;

public class BikePenaltyPresenter extends AbsPenaltyPresenter {

    public BikePenaltyPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The view type must be set first: the view's sub-views are null until a layout is chosen,
        // and the next two setters are ignored while they are null.
        mView.setViewType(IPenaltyView.ViewType.NO_FEE);
        mView.setCancelRuleVisible(View.INVISIBLE);
        mView.setMessage(ResourceUtil.getString(mContext, R.string.bike_cancel_order));
    }

    /**
     * Left empty. The cancel rule is hidden anyway, and go-to-pay and cancel-reason clicks do
     * nothing.
     */
    @Override
    public void showCancelRule() {

    }

    @Override
    public void gotoPay() {

    }

    @Override
    public void editCancelReason() {

    }
}
