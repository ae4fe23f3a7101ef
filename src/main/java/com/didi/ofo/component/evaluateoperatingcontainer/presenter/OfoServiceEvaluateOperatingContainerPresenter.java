/*
 * Titles the evaluate-and-operate container on the ofo service page and makes a back press leave
 * the page. The abstract parent calls both hooks.
 */
package com.didi.ofo.component.evaluateoperatingcontainer.presenter;

import android.content.Context;

import com.didi.ofo.plugin.R;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.evaluateoperatingcontainer.presenter.AbsEvaluateOperatingContainerPresenter;

public class OfoServiceEvaluateOperatingContainerPresenter extends AbsEvaluateOperatingContainerPresenter {

    public OfoServiceEvaluateOperatingContainerPresenter(Context context, String[] subComponents) {
        super(context, subComponents);
    }

    @Override
    protected int getTitleResId() {
        return R.string.ofo_pay_success_activity_title;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        goBack();
        return true;
    }
}
