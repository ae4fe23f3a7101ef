/*
 * Chooses the operation-panel presenter for a page. onCreatePresenter reads the sid, business
 * context, page id and extras from ComponentParams. Only for sid "ofo" does it pass them to
 * createPresenter, which picks the Bike or Ofo presenter family by BikeBizUtil.isBikeBiz and then
 * a member of that family by page id. The chosen presenter gets the page id set before it is
 * returned, and any other sid or page id yields null.
 */
package com.didi.bike.components.operation;

import com.didi.bike.components.operation.presenter.impl.BikeEndServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.BikeOnServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.BikeWaitRspOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.OfoEndServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.OfoOnServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.OfoWaitRspOperationPanelPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.operation.AbsOperationPanelComponent;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;

public class OperationPanelComponent extends AbsOperationPanelComponent {

    @Override
    protected AbsOperationPanelPresenter onCreatePresenter(ComponentParams params) {
        String sid = params.sid;
        BusinessContext businessContext = params.businessContext;
        int pageId = params.pageId;
        // Putting the literal first makes the check null-safe, so a null sid gives a null
        // presenter instead of throwing.
        BaseOperationPanelPresenter presenter = "ofo".equals(sid) ? createPresenter(businessContext, pageId, BikeBizUtil.isBikeBiz(params.extras)) : null;
        // createPresenter returns null for any page id other than 1005, 1010 and 1015, so this
        // guard keeps setPageId from running on null.
        if (presenter != null) {
            presenter.setPageId(pageId);
        }
        return presenter;
    }

    /**
     * Both branches map the same three ids: 1005 to WaitRsp, 1010 to OnService and 1015 to
     * EndService. For example, isBikeBiz true with pageId 1010 gives
     * BikeOnServiceOperationPanelPresenter.
     */
    private BaseOperationPanelPresenter createPresenter(BusinessContext businessContext, int pageId, boolean isBikeBiz) {
        BaseOperationPanelPresenter presenter = null;
        if (isBikeBiz) {
            if (1005 == pageId) {
                presenter = new BikeWaitRspOperationPanelPresenter(businessContext);
            } else if (1010 == pageId) {
                presenter = new BikeOnServiceOperationPanelPresenter(businessContext);
            } else if (1015 == pageId) {
                presenter = new BikeEndServiceOperationPanelPresenter(businessContext);
            }
            // Returning here keeps a bike page from falling through to the Ofo mapping below.
            return presenter;
        }
        if (1005 == pageId) {
            presenter = new OfoWaitRspOperationPanelPresenter(businessContext);
        } else if (1010 == pageId) {
            presenter = new OfoOnServiceOperationPanelPresenter(businessContext);
        } else if (1015 == pageId) {
            presenter = new OfoEndServiceOperationPanelPresenter(businessContext);
        }
        return presenter;
    }
}
