/*
 * Creates the departure presenter for the "ofo" sid and, when binding, hands that presenter's
 * departure config to the view.
 */
package com.didi.bike.components.departure;

import android.content.Context;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.departure.AbsDepartureComponent;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.onecar.component.departure.view.IDepartureView;

public class DepartureComponent extends AbsDepartureComponent {

    @Override
    public AbsDeparturePresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.sid;
        Context context = params.businessContext.getContext();
        // The sid match is exact and case-sensitive; any other sid gets no presenter.
        if ("ofo".equals(bizType)) {
            return new BikeDeparturePresenter(context);
        }
        return null;
    }

    @Override
    public void bind(ComponentParams params, IDepartureView view, AbsDeparturePresenter presenter) {
        // Binding is skipped when either side is missing, such as after onCreatePresenter returned
        // null for a non-ofo sid.
        if (view == null || presenter == null) {
            return;
        }

        view.setDepartureConfig(presenter.getDepartureConfig());
    }
}
