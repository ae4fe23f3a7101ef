/*
 * Base view for interrupt windows that keeps the bound presenter and a window id. Click handlers
 * in subclasses pass this id as the source when they call the presenter's onAction.
 */
package com.didi.bike.htw.component.interrupt.view;

import android.os.Bundle;
import android.view.View;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;

public abstract class AbsInterruptView implements IInterruptView {
    protected AbsInterruptPresenter mPresenter;
    /**
     * Defaults to 0 until a subclass or setupView sets it.
     */
    private int windowId;

    @Override
    public void bindPresenter(AbsInterruptPresenter presenter) {
        this.mPresenter = presenter;
    }

    public int getWindowId() {
        return this.windowId;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    @Override
    public abstract String getTitle();

    @Override
    public abstract View getView();

    @Override
    public abstract void setupView(Bundle bundle);
}
