/*
 * Shows a single help operation on the panel. Clicking it opens a dialog with the service line
 * text, and a dialog result of 2 launches the phone dialer with the service number.
 * DIALOG_ID_END_SERVICE links the click, the dialog result and onStart, which show, handle and
 * dismiss that same dialog.
 */
package com.didi.ofo.component.operation.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

public class OfoEndServiceOperationPanelPresenter extends AbsOperationPanelPresenter {

    private static final int DIALOG_ID_END_SERVICE = 1;

    public OfoEndServiceOperationPanelPresenter(BusinessContext ctx) {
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
        // Closes a help dialog that may still be showing, each time the presenter starts.
        dismissDialog(DIALOG_ID_END_SERVICE);
    }

    private void initOperations() {
        List<Operation> ops = new ArrayList<Operation>();

        ops.add(Operation.OP_HELP);
        view.setOperations(ops);
    }

    protected void onPanelStateChanged(int state) {

    }

    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        // Returns an empty string instead of failing when OfoOrderHelper holds no order.
        return (order != null)? order.getOid() : "";
    }

    @Override
    public void onOperationClicked(Operation op, boolean state) {
        super.onOperationClicked(op, state);
        // OP_HELP is matched by reference against the shared instance, and other operations get
        // only the superclass handling above.
        if (op == Operation.OP_HELP ) {
            AlertDialogInfo dialogM = new AlertDialogInfo(DIALOG_ID_END_SERVICE);
            dialogM.setMessage(OfoConstant.SERVICE_TEL_LINE_NUMBER_DIALOG_TXT);
            dialogM.setTitle(ResourcesHelper.getString(context, R.string.ofo_help_dialog_title));
            dialogM.setCloseVisible(true);
            dialogM.setNegativeText(ResourcesHelper.getString(context, R.string.ofo_help_dialog_cancel));
            dialogM.setPositiveText(ResourcesHelper.getString(context, R.string.ofo_help_dialog_confirm));
            showDialog(dialogM);
        }
    }

    @Override
    protected void onDialogResult(int which, int num) {
        super.onDialogResult(which, num);
        if (DIALOG_ID_END_SERVICE == which ) {
            dismissDialog(DIALOG_ID_END_SERVICE);
            // The dialog is dismissed on every result, but only num 2 goes on to dial, and any
            // other value just closes it.
            if (2 == num) {
                dialTel(OfoConstant.SERVICE_TEL_LINE_NUMBER);
            }
        }
    }

    private void dialTel(String no) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. If
        // no activity handles the intent, ActivityNotFoundException is caught and only its stack
        // trace is printed.
        it.setData(Uri.parse("tel:" + no));
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }



}
