/*
 * Presenter contract for the penalty view. Its three abstract methods are the targets of the
 * cancel-rule, go-to-pay and cancel-reason clicks that AbsPenaltyComponent binds.
 */
package com.didi.bike.components.penalty.presenter;

import android.content.Context;

import com.didi.bike.components.penalty.view.IPenaltyView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsPenaltyPresenter extends IPresenter<IPenaltyView> {

    public AbsPenaltyPresenter(Context context) {
        super(context);
    }

    public abstract void showCancelRule();

    public abstract void gotoPay();

    public abstract void editCancelReason();
}
