/*
 * Component base that builds a ReportView and wires the presenter into it as both the report-click
 * and the pop-text-closed listener. The generic createView and bindViewAndPresenter hooks forward
 * to the typed onCreateView and bind.
 */
package com.didi.ofo.component;

import android.view.ViewGroup;

import com.didi.ofo.component.presenter.AbsReportPresenter;
import com.didi.ofo.component.view.IReportView;
import com.didi.ofo.component.view.ReportView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsReportComponent extends BaseComponent<IReportView, AbsReportPresenter> {

    protected IReportView onCreateView(ComponentParams info, ViewGroup container) {
        return new ReportView(info.getContext());
    }

    protected void bind(ComponentParams info, IReportView view, AbsReportPresenter presenter) {
        view.setOnReportClickedListener(presenter);
        view.setOnPopTextClosedListener(presenter);
    }

    protected IView createView(ComponentParams info, ViewGroup container) {
        return onCreateView(info, container);
    }

    protected void bindViewAndPresenter(ComponentParams info, IView view, IPresenter presenter) {
        // The casts assume the view came from onCreateView and the presenter is an
        // AbsReportPresenter or null.
        bind(info, (IReportView) view, (AbsReportPresenter) presenter);
    }

}
