/*
 * Builds the operation panel presenter for a page from its component params. Only the sid "ofo"
 * gets a presenter, which is picked by pageId, and any other sid or pageId yields null. The chosen
 * presenter is given its stage before it is returned.
 */
package com.didi.ofo.component.operation;

import com.didi.ofo.component.operation.presenter.impl.OfoEndServiceOperationPanelPresenter;
import com.didi.ofo.component.operation.presenter.impl.OfoOnServiceOperationPanelPresenter;
import com.didi.ofo.component.operation.presenter.impl.OfoWaitRspOperationPanelPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.operation.AbsOperationPanelComponent;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;

public class OperationPanelComponent extends AbsOperationPanelComponent {

    @Override
    protected IPresenter createPresenter(ComponentParams param) {
        // Delegates to onCreatePresenter so both creation paths give the same presenter, or null.
        return onCreatePresenter(param);
    }

    @Override
    protected AbsOperationPanelPresenter onCreatePresenter(ComponentParams param) {
        String bizTypeName = param.sid;
        BusinessContext businessContext = param.businessContext;
        int stage = param.pageId;
        AbsOperationPanelPresenter result = null;
        if ("ofo".equals(bizTypeName)) {
            result = createPanelPresenter(businessContext, stage);
        }
        if (result != null) {
            // The guard is needed because an unmatched sid or pageId leaves result null.
            result.setStage(stage);
        }

        return result;
    }

    private AbsOperationPanelPresenter createPanelPresenter(BusinessContext businessContext, int status) {
        AbsOperationPanelPresenter result = null;
        // pageId 1005 maps to OfoWaitRspOperationPanelPresenter, 1010 to
        // OfoOnServiceOperationPanelPresenter and 1015 to OfoEndServiceOperationPanelPresenter,
        // and any other value returns null.
        if (1005 == status) {
            result = new OfoWaitRspOperationPanelPresenter(businessContext);
        } else if (1010 == status) {
            result = new OfoOnServiceOperationPanelPresenter(businessContext);
        } else if (1015 == status) {
            result = new OfoEndServiceOperationPanelPresenter(businessContext);
        }
        return result;
    }


}
