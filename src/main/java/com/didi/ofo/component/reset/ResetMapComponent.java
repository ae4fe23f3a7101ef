/*
 * Builds the reset-map presenter for a component request. createPresenter hands off to
 * onCreatePresenter, which picks a factory from the request's sid and asks it for a presenter
 * keyed on the request's page id.
 */
package com.didi.ofo.component.reset;

import android.content.Context;

import com.didi.ofo.component.reset.factory.OfoResetMapFactory;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.factory.AbsResetMapFactory;

public class ResetMapComponent extends AbsResetMapComponent {
    @Override
    protected IPresenter createPresenter(ComponentParams request) {
        // Presenter creation is routed through onCreatePresenter, so overriding that one method
        // changes both entry points.
        return onCreatePresenter(request);
    }

    @Override
    protected com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter onCreatePresenter(ComponentParams request) {
        com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter presenter = null;
        Context context = request.businessContext.getContext();
        AbsResetMapFactory factory = null;
        // The match ignores case, so "OFO" also selects this factory; any other sid leaves the
        // factory null and the method returns null.
        if ("ofo".equalsIgnoreCase(request.sid)) {
            factory = new OfoResetMapFactory();
        }
        if (factory != null) {
            presenter = factory.createPresenter(context, request.pageId);
        }
        return presenter;
    }
}
