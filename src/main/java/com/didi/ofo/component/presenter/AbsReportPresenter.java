/*
 * Abstract presenter bound to IReportView. It takes on both view callbacks, report clicked and pop
 * text closed, and leaves their bodies to the concrete home and order-page presenters.
 */
package com.didi.ofo.component.presenter;

import android.content.Context;

import com.didi.ofo.component.view.IReportView;
import com.didi.onecar.base.IPresenter;

/**
 * Base for report presenters; it receives the view's report click and pop-text close callbacks.
 */
public abstract class AbsReportPresenter extends IPresenter<IReportView> implements IReportView.OnReportClickedListener,
        IReportView.OnPopTextCloseClikedListener {

    public AbsReportPresenter(Context context) {
        super(context);
    }
}
