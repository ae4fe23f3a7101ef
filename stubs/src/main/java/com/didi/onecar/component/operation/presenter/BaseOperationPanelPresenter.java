package com.didi.onecar.component.operation.presenter;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's operation panel presenter with a page id (host framework); not part of the plug-in. */
public abstract class BaseOperationPanelPresenter extends AbsOperationPanelPresenter {
    private int mPageId;

    public BaseOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public int getPageId() {
        return mPageId;
    }
}
