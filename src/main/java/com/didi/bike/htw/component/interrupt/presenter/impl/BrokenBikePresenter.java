/*
 * Presenter for window id 7. It forwards each action to the unlock handler unchanged, but replaces
 * the caller's source with its own window id.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.Context;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;

public class BrokenBikePresenter extends AbsInterruptPresenter {
    public BrokenBikePresenter(Context context) {
        super(context);
        setWindowId(7);
    }

    @Override
    public void onAction(int from, int action) {
        super.onAction(getWindowId(), action);
    }
}
