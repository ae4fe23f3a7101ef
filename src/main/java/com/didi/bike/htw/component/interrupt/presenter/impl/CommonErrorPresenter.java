/*
 * Presenter that adds nothing to the base class. Its window id stays 0 unless set, and actions
 * pass through with the caller's source.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.Context;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;

public class CommonErrorPresenter extends AbsInterruptPresenter {
    public CommonErrorPresenter(Context context) {
        super(context);
    }
}
