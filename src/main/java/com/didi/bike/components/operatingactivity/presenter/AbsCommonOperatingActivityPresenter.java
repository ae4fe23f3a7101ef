/*
 * An abstract base presenter that adds a public goBackToRoot, which just forwards to the inherited
 * goBackRoot.
 */
package com.didi.bike.components.operatingactivity.presenter;

import android.content.Context;

import com.didi.onecar.component.operatingactivity.presenter.AbsOperatingActivityPresenter;

abstract public class AbsCommonOperatingActivityPresenter extends AbsOperatingActivityPresenter {
    public AbsCommonOperatingActivityPresenter(Context context) {
        super(context);
    }

    public void goBackToRoot() {
        goBackRoot();
    }

}
