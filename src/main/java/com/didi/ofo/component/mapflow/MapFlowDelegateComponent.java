/*
 * Picks the map-flow presenter for a component from its page id and business id. Only page 1001
 * with sid "ofo" yields an OfoHomeMapFlowPresenter, and every other combination returns null.
 */
package com.didi.ofo.component.mapflow;

import com.didi.ofo.component.mapflow.home.OfoHomeMapFlowPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.mapflow.AbsMapFlowComponent;
import com.didi.onecar.component.mapflow.base.AbsMapFlowPresenter;

public class MapFlowDelegateComponent extends AbsMapFlowComponent {
    @Override
    protected AbsMapFlowPresenter createPresenter(ComponentParams params) {
        AbsMapFlowPresenter presenter = null;
        String businessId = params.sid;
        switch (params.pageId) {
            case 1001:
                if ("ofo".equals(businessId)) {
                    presenter = createOfoPresenter(businessId, params);
                }
                break;
            default:
                break;
        }
        return presenter;
    }

    /**
     * A second switch on the business id. Only "ofo" builds a presenter, passing it the fragment,
     * the business context's Android context, the business context and the id. Any other id gives
     * null.
     */
    private AbsMapFlowPresenter createOfoPresenter(String businessId, ComponentParams params) {
        AbsMapFlowPresenter ofoPresenter = null;
        switch (businessId) {
            case "ofo":
                 ofoPresenter = new OfoHomeMapFlowPresenter(params.getFragment(), params.businessContext.getContext(), params.businessContext, businessId);
                break;
            default:
                break;
        }
        return ofoPresenter;
    }
}
