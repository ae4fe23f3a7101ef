/*
 * Picks the map-flow presenter for a component. A presenter is built only when the page id is 1001
 * and the sid is "ofo", which gives an OfoHomeMapFlowPresenter. Any other pair returns null.
 */
package com.didi.bike.components.mapflow;

import com.didi.bike.components.mapflow.home.OfoHomeMapFlowPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.mapflow.AbsMapFlowComponent;
import com.didi.onecar.component.mapflow.base.AbsMapFlowPresenter;

public class MapFlowDelegateComponent extends AbsMapFlowComponent {

    @Override
    protected AbsMapFlowPresenter onCreatePresenter(ComponentParams param) {
        AbsMapFlowPresenter presenter = null;
        String businessName = param.sid;
        switch (param.pageId) {
            case 1001:
                // ofo
                if ("ofo".equals(businessName)) {
                    presenter = createOfoPresenter(businessName, param);
                }
                break;
            default:
                break;
        }
        return presenter;
    }

    /**
     * Switches on the business name a second time, so a name other than "ofo" yields null here as
     * well, and callers get null instead of an error.
     */
    private AbsMapFlowPresenter createOfoPresenter(String businessName, ComponentParams param) {
        AbsMapFlowPresenter presenter = null;
        switch (businessName) {
            case "ofo":
                presenter = new OfoHomeMapFlowPresenter(param.getFragment(), param.businessContext.getContext(), param.businessContext, businessName);
                break;
            default:
                presenter = null;
                break;
        }

        return presenter;
    }
}
