/*
 * Shows a single help button on the Ofo end-of-service panel. A click opens a cancelable dialog
 * with the service line text, and action code 2 on that dialog opens the phone dialer on the
 * service number. Order ids for the base class come from OfoOrderHelper.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class OfoEndServiceOperationPanelPresenter extends BaseOperationPanelPresenter {
    /**
     * Id that links the help dialog to onDialogAction and to the dismiss in onRemove.
     */
    private static final int DIALOG_ID_HELP = 1;

    public OfoEndServiceOperationPanelPresenter(BusinessContext businessContext) {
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
        showHelpButton();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes the help dialog if the panel is removed while it is showing.
        dismissDialog(DIALOG_ID_HELP);
    }

    private void showHelpButton() {
        List arrayList = new ArrayList();
        arrayList.add(Operation.HELP);
        this.mView.setOperations(arrayList);
    }

    @Override
    public void onOperationClicked(Operation operation, boolean checked) {
        super.onOperationClicked(operation, checked);
        // Reference check against the shared Operation.HELP instance that showHelpButton put in
        // the list.
        if (operation == Operation.HELP) {
            NormalDialogInfo dialogInfo = new NormalDialogInfo(DIALOG_ID_HELP);
            dialogInfo.setMessage(OfoConstant.SERVICE_TEL_LINE_NUMBER_DIALOG_TXT);
            dialogInfo.setTitle(ResourceUtil.getString(this.mContext, R.string.ofo_help_dialog_title));
            dialogInfo.setCancelable(true);
            dialogInfo.setNegativeText(ResourceUtil.getString(this.mContext, R.string.ofo_help_dialog_cancel));
            dialogInfo.setPositiveText(ResourceUtil.getString(this.mContext, R.string.ofo_help_dialog_confirm));
            showDialog(dialogInfo);
        }
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        // Actions for other dialog ids get only the super call. The help dialog is always closed,
        // and the number is dialed only on action code 2.
        if (DIALOG_ID_HELP == dialogId) {
            dismissDialog(DIALOG_ID_HELP);
            if (2 == which) {
                dialPhone(OfoConstant.SERVICE_TEL_LINE_NUMBER);
            }
        }
    }

    /**
     * ACTION_DIAL fills in the number in the dialer without calling; if no dialer app exists, the
     * exception's stack trace is printed and nothing else happens.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
