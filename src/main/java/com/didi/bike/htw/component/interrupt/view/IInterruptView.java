/*
 * Contract between interrupt views and presenters. It defines the action codes passed to onAction
 * and the bundle keys setupView may read for texts and the window id.
 */
package com.didi.bike.htw.component.interrupt.view;

import android.os.Bundle;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.onecar.base.IView;

public interface IInterruptView extends IView {
    /**
     * Views send CANCEL and CONFIRM from clicks. PASS is sent by presenters once the blocking
     * condition has cleared.
     */
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_PASS = 2;
    public static final String KEY_CONFIRM = "interrupt_confirm";
    public static final String KEY_CONTENT_1 = "interrupt_content_1";
    public static final String KEY_CONTENT_2 = "interrupt_content_2";
    public static final String KEY_TITLE = "interrupt_title";
    public static final String KEY_WINDOW_ID = "interrupt_window_id";

    void bindPresenter(AbsInterruptPresenter absInterruptPresenter);

    String getTitle();

    void setupView(Bundle bundle);
}
