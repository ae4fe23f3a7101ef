/*
 * Base penalty component. It creates a PenaltyView and forwards the view's three clicks (cancel
 * rule, go to pay, cancel reason) to the matching presenter methods. Subclasses supply the
 * presenter.
 */
package com.didi.bike.components.penalty;

import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.penalty.presenter.AbsPenaltyPresenter;
import com.didi.bike.components.penalty.view.IPenaltyView;
import com.didi.bike.components.penalty.view.PenaltyView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.utils.TrackUtil;

public abstract class AbsPenaltyComponent extends BaseComponent<IPenaltyView, AbsPenaltyPresenter> {

    @Override
    protected void bind(ComponentParams params, IPenaltyView iPenaltyView, AbsPenaltyPresenter absPenaltyPresenter) {
        // A subclass may return a null presenter. In that case no listener is set and the view's
        // clicks do nothing.
        if (iPenaltyView == null || absPenaltyPresenter == null) {
            return;
        }
        // The view only stores these listeners. They fire once setViewType has picked a layout and
        // wired its click targets.
        iPenaltyView.setCancelRuleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the cancel rule is shown.
                TrackUtil.trackEvent("ends_cancelPolicy_ck");
                absPenaltyPresenter.showCancelRule();
            }
        });

        iPenaltyView.setGotoPayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absPenaltyPresenter.gotoPay();
            }
        });

        iPenaltyView.setCancelReasonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absPenaltyPresenter.editCancelReason();
            }
        });
    }

    @Override
    protected IPenaltyView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new PenaltyView(params.businessContext.getContext());
    }
}
