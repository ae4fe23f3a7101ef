/*
 * Presenter for the evaluate-operating container in the bike flow; closing it returns to the root
 * page, and its default title comes from the pay-success title string.
 */
package com.didi.bike.components.evaluateoperatingcontainer.presenter;

import android.content.Context;

import com.didi.ofo.plugin.R;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.evaluateoperatingcontainer.presenter.AbsEvaluateOperatingContainerPresenter;

public class OfoServiceEvaluateOperatingContainerPresenter extends AbsEvaluateOperatingContainerPresenter {
    public OfoServiceEvaluateOperatingContainerPresenter(Context context, String[] types) {
        super(context, types);
    }

    /**
     * Every back type takes the same path to the root page, and true is returned in each case.
     */
    protected boolean onClose(IPresenter.BackType backType) {
        goBackRoot();
        return true;
    }

    protected int getDefaultTitle() {
        return R.string.ofo_pay_success_activity_title;
    }
}
