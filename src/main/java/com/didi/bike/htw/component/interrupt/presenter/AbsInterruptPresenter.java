/*
 * Base presenter for interrupt windows. It holds an UnlockHandler and a window id, and passes each
 * user action on to that handler. Subclasses set the window id. They override onAction to replace
 * the source or the action before calling up.
 */
package com.didi.bike.htw.component.interrupt.presenter;

import android.content.Context;

import com.didi.bike.components.scannerform.presenter.unlock.UnlockHandler;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.onecar.base.IPresenter;

public class AbsInterruptPresenter extends IPresenter<IInterruptView> {
    private UnlockHandler unlockHandler;
    private int windowId;

    public AbsInterruptPresenter(Context context) {
        super(context);
    }

    public void setUnlockHandler(UnlockHandler unlockHandler) {
        this.unlockHandler = unlockHandler;
    }

    /**
     * When setUnlockHandler has not been called, the action is dropped without any error.
     */
    public void onAction(int from, int action) {
        if (this.unlockHandler != null) {
            this.unlockHandler.onAction(from, action);
        }
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    public int getWindowId() {
        return this.windowId;
    }

    protected UnlockHandler getUnlockHandler() {
        return this.unlockHandler;
    }
}
