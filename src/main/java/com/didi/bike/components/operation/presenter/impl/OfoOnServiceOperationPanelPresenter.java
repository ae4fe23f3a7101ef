/*
 * Shows the "can not end service" button on the Ofo panel during a ride. A click opens a
 * confirmation dialog, and confirming publishes "ofo_end_service_event_manual", so whatever
 * subscribes to that key ends the service. Each step is tracked: the button shown, the button
 * clicked, and then the confirm or the cancel.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.os.Bundle;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertController;

import java.util.ArrayList;
import java.util.List;

public class OfoOnServiceOperationPanelPresenter extends BaseOperationPanelPresenter {
    /**
     * Id that ties the tip dialog to onDialogAction and to the dismiss in onRemove.
     */
    private static final int DIALOG_ID_END_SERVICE_TIP = 1;

    public OfoOnServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    protected void onDialogDismissed(int i) {
    }

    /**
     * Returns an empty string when OfoOrderHelper has no current order.
     */
    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return order != null ? order.getOid() : "";
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        showEndServiceButton();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removing the panel closes an open tip dialog.
        dismissDialog(DIALOG_ID_END_SERVICE_TIP);
    }

    private void showEndServiceButton() {
        TrackUtil.trackEvent("ofonotend_button_sw");
        List arrayList = new ArrayList();
        arrayList.add(Operation.CAN_NOT_END_SERVICE);
        this.mView.setOperations(arrayList);
    }

    @Override
    public void onOperationClicked(Operation operation, boolean checked) {
        super.onOperationClicked(operation, checked);
        // Reference check against the shared Operation.CAN_NOT_END_SERVICE instance that
        // showEndServiceButton put in the list.
        if (operation == Operation.CAN_NOT_END_SERVICE) {
            TrackUtil.trackEvent("ofonotend_button_ck");
            showEndServiceTipDialog();
        }
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        // Actions from other dialogs get only the base handling.
        if (dialogId != DIALOG_ID_END_SERVICE_TIP) {
            return;
        }
        // Action code 2 publishes the event and tracks the confirm; the early return keeps the
        // cancel track below from also firing.
        if (2 == which) {
            doPublish("ofo_end_service_event_manual");
            TrackUtil.trackEvent("ofoend_ppok_ck");
            return;
        }
        // Every action code other than 2 is tracked as a cancel.
        TrackUtil.trackEvent("ofoend_ppcancel_ck");
    }

    /**
     * Builds a cancelable info-icon dialog whose texts come from resources.
     */
    private void showEndServiceTipDialog() {
        NormalDialogInfo dialogInfo = new NormalDialogInfo(DIALOG_ID_END_SERVICE_TIP);
        dialogInfo.setIconType(AlertController.IconType.INFO);
        dialogInfo.setMessage(ResourceUtil.getString(this.mContext, R.string.ofo_intelligence_endservice_tip_dialog_content));
        dialogInfo.setCancelable(true);
        dialogInfo.setPositiveText(ResourceUtil.getString(this.mContext, R.string.ofo_intelligence_endservice_tip_dialog_confirm));
        dialogInfo.setNegativeText(ResourceUtil.getString(this.mContext, R.string.ofo_intelligence_endservice_tip_dialog_cancel));
        showDialog(dialogInfo);
    }
}
