package com.didi.onecar.component.operation.presenter;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.view.IOperationPanelView;
import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's operation panel presenter base (host framework); not part of the
 * plug-in. A tap reaches onOperationClicked, which hands over to onOperationClick; a dialog action
 * reaches onDialogResult(dialogId, which).
 */
public abstract class AbsOperationPanelPresenter extends IPresenter<IOperationPanelView> {
    protected final BusinessContext mBusinessContext;

    public AbsOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext == null ? null : businessContext.getContext());
        mBusinessContext = businessContext;
    }

    public void setStage(int stage) {
    }

    public void onOperationClicked(Operation operation, boolean checked) {
        onOperationClick(operation, checked);
    }

    public void onOperationClick(Operation operation, boolean checked) {
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        onDialogResult(dialogId, which);
    }

    protected void onDialogResult(int dialogId, int which) {
    }
}
