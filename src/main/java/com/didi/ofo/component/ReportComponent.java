/*
 * Chooses the report presenter by page. Only an empty sid gets a presenter; any other sid yields
 * null.
 */
package com.didi.ofo.component;

import com.didi.ofo.component.presenter.AbsReportPresenter;
import com.didi.ofo.component.presenter.impl.OfoCommonReportPresenter;
import com.didi.ofo.component.presenter.impl.OfoHomeReportPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class ReportComponent extends AbsReportComponent {

    protected IPresenter createPresenter(ComponentParams paramsBundle) {
        return onCreatePresenter(paramsBundle);
    }

    protected AbsReportPresenter onCreatePresenter(ComponentParams paramsBundle) {
        // Comparing against the literal first sends a null sid down the null path instead of
        // throwing.
        if ("".equals(paramsBundle.sid)) {
            return createPresenterByPage(paramsBundle);
        }
        return null;
    }

    private AbsReportPresenter createPresenterByPage(ComponentParams bundle) {
        // Page ids 1005 and 1010 both get the common presenter; any other id, for example 1001,
        // falls through to the home presenter.
        if (bundle.pageId == 1005) {
            return new OfoCommonReportPresenter(bundle.getContext());
        }
        if (bundle.pageId == 1010) {
            return new OfoCommonReportPresenter(bundle.getContext());
        }
        return new OfoHomeReportPresenter(bundle.getContext());
    }
}
