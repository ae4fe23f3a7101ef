/*
 * Builds the departure presenter for the ofo product and wires the view to it:
 * createDeparturePresenter picks the presenter from the product id, and bindModel then hands that
 * presenter's view listener to the view.
 */
package com.didi.ofo.component.departure;

import android.content.Context;

import com.didi.ofo.component.departure.presenter.impl.OfoDeparturePresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.departure.AbsDepartureComponent;
import com.didi.onecar.component.departure.presenter.AbsDeparturePresenter;
import com.didi.onecar.component.departure.view.IDepartureView;

public class DepartureComponent extends AbsDepartureComponent {
    @Override
    public AbsDeparturePresenter createDeparturePresenter(ComponentParams params) {
        String productId = params.sid;
        Context ctx = params.businessContext.getContext();
        // Any sid other than exactly "ofo" (case-sensitive) returns null, and bindModel then skips
        // wiring.
        if ("ofo".equals(productId)) {
            return new OfoDeparturePresenter(ctx);
        }
        return null;
    }

    @Override
    public void bindModel(ComponentParams params, IDepartureView view, AbsDeparturePresenter presenter) {
        if (view != null && presenter != null) {
            view.setViewListener(presenter.getViewListener());
        }
    }
}
