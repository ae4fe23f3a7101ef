/*
 * Presenter for window id 5. It forwards every action to the unlock handler as ACTION_CONFIRM with
 * its own window id, whatever the view sent.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.Context;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;

public class UnFinishOrderPresenter extends AbsInterruptPresenter {
    public UnFinishOrderPresenter(Context context) {
        super(context);
        setWindowId(5);
    }

    @Override
    public void onAction(int from, int action) {
        super.onAction(getWindowId(), IInterruptView.ACTION_CONFIRM);
    }
}
