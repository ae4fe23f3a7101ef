/*
 * Offers one end-service operation on the panel and asks for confirmation in a dialog when it is
 * clicked. A dialog result of 2 publishes the "ofo_end_service_event_manual" event for other
 * components to act on. The button display, the click and each dialog outcome are reported through
 * TrackUtil events.
 */
package com.didi.ofo.component.operation.presenter.impl;

import android.os.Bundle;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.AlertController;

import java.util.ArrayList;
import java.util.List;

public class OfoOnServiceOperationPanelPresenter extends AbsOperationPanelPresenter {

    /**
     * The same id is used to show the confirm dialog, to dismiss it on start and to match it in
     * onDialogResult.
     */
    private static final int DIALOG_ID_ON_SERVICE = 1;

    public OfoOnServiceOperationPanelPresenter(BusinessContext ctx) {
        super(ctx);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initOperations();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissDialog(DIALOG_ID_ON_SERVICE);
    }

    private void initOperations() {

        // Logged each time the operations are built, which is once per onCreate.
        TrackUtil.trackEvent("ofonotend_button_sw");
        List<Operation> ops = new ArrayList<>();
        ops.add(Operation.OP_END_SERVICE);
        view.setOperations(ops);
    }

    protected void onPanelStateChanged(int state) {

    }

    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return (order != null)? order.getOid() : "";
    }

    @Override
    public void onOperationClicked(Operation op, boolean state) {
        super.onOperationClicked(op, state);
        // OP_END_SERVICE is matched by reference against the shared instance, and the click event
        // is tracked before the dialog opens.
        if (op == Operation.OP_END_SERVICE) {
            TrackUtil.trackEvent("ofonotend_button_ck");
            showEndServiceTip();
        }
    }

    @Override
    protected void onDialogResult(int which, int num) {
        super.onDialogResult(which, num);
        if (which == DIALOG_ID_ON_SERVICE) {
            // Only num 2 publishes the end-service event, and every other value is tracked as a
            // cancel and publishes nothing.
            if (2 == num) {
                publishEvent("ofo_end_service_event_manual");
                TrackUtil.trackEvent("ofoend_ppok_ck");
            } else {
                TrackUtil.trackEvent("ofoend_ppcancel_ck");
            }
        }
    }

    /**
     * Builds the confirmation dialog under DIALOG_ID_ON_SERVICE so that its result is routed to
     * the matching branch in onDialogResult.
     */
    private void showEndServiceTip() {
        AlertDialogInfo dialogM = new AlertDialogInfo(DIALOG_ID_ON_SERVICE);
        dialogM.setIcon(AlertController.IconType.INFO);
        dialogM.setMessage(ResourcesHelper.getString(context, R.string.ofo_intelligence_endservice_tip_dialog_content));
        dialogM.setCloseVisible(true);
        dialogM.setPositiveText(ResourcesHelper.getString(context, R.string.ofo_intelligence_endservice_tip_dialog_confirm));
        dialogM.setNegativeText(ResourcesHelper.getString(context, R.string.ofo_intelligence_endservice_tip_dialog_cancel));
        showDialog(dialogM);
    }

}
