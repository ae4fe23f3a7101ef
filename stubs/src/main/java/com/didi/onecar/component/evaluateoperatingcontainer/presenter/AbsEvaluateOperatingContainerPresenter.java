package com.didi.onecar.component.evaluateoperatingcontainer.presenter;

import android.content.Context;

import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.evaluateoperatingcontainer.view.IEvaluateOperatingContainerView;

/** Stand-in for the host app's evaluate/operating container presenter base (host framework); not part of the plug-in. */
public abstract class AbsEvaluateOperatingContainerPresenter extends IPresenter<IEvaluateOperatingContainerView> {

    public AbsEvaluateOperatingContainerPresenter(Context context, String[] subComponents) {
        super(context);
    }

    /** Title string of the container page; 0 for none. */
    protected int getTitleResId() {
        return 0;
    }

    /** Leaves the current page. */
    protected void goBack() {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.goBack();
        }
    }
}
