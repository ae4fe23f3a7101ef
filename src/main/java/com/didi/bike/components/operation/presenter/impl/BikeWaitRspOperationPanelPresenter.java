/*
 * Shows a repair button. A click traces the state of the current OrderManager order and opens the
 * repair web page for a result. While added, the presenter is subscribed to the
 * "ofo_count_down_time_out" event and records a timeout in timedOut. That flag then blocks both
 * the finish request on the repair page's result and the handling of an end-order result. Order
 * ids for the base class come from OfoOrderHelper, while the repair page is built from the
 * OrderManager order.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.bike.components.operation.model.BikeOperation;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;

public class BikeWaitRspOperationPanelPresenter extends BaseOperationPanelPresenter implements EventPublisher.OnEventListener<EventPublisher.Event> {
    public static final int DIALOG_ID_HELP = 1;
    public static final int DIALOG_ID_LOADING = 20;
    /**
     * Request code sent with the repair page so that onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE_REPAIR = 2;
    /**
     * Result code the repair page returns to ask for the order to be finished.
     */
    public static final int RESULT_CODE_FINISH_ORDER = 4;
    /**
     * Set only by onEvent on the countdown timeout event and never cleared here, so once true it
     * stays true for this presenter instance.
     */
    private boolean timedOut;

    public BikeWaitRspOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    private String resolveString(int resId) {
        return ResourceUtil.getString(this.mContext, resId);
    }

    protected void onDialogDismissed(int i) {
    }

    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return order != null ? order.getOid() : "";
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Subscribed in onAdd and unsubscribed in onRemove with the same key and listener, so the
        // two calls must stay paired.
        subscribe("ofo_count_down_time_out", this);
        addRepairButton(bundle);
    }

    private void addRepairButton(Bundle bundle) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(BikeOperation.OP_REPAIR_ICON);
        this.mView.setOperations(arrayList);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_count_down_time_out", this);
    }

    @Override
    public void onOperationClicked(Operation operation, boolean checked) {
        super.onOperationClicked(operation, checked);
        if (operation == BikeOperation.OP_REPAIR_ICON) {
            Order order = OrderManager.getInstance().getOrder();
            if (order != null) {
                // The trace name depends on the order state, and other states trace nothing. A
                // null order skips tracing but still reaches openRepairPage, which then does
                // nothing.
                switch (order.getState()) {
                    case Riding:
                        BikeTrace.trace("bike_lock_tab_ck");
                        break;
                    case Timeout:
                        BikeTrace.trace("bike_unlock_tab_ck");
                        break;
                    case Unlocking:
                        BikeTrace.trace("bike_locking_tab_ck");
                        break;
                    default:
                        break;
                }
            }
            openRepairPage();
        }
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        // Any dialog action first closes that dialog; only action code 2 on the help dialog dials
        // the service line.
        dismissDialog(dialogId);
        if (dialogId == DIALOG_ID_HELP && which == 2) {
            dialPhone(OfoConstant.SERVICE_TEL_LINE_NUMBER);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; if no
     * app can handle it, the exception is caught and nothing happens.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openRepairPage() {
        WebViewModel webViewModel = new WebViewModel();
        Order order = OrderManager.getInstance().getOrder();
        if (order != null) {
            webViewModel.url = BikeWebUrlUtil.getRepair(order.bikeId, order.getOrderId());
            webViewModel.isSupportCache = false;
            webViewModel.isPostBaseParams = false;
            Intent intent = new Intent(this.mContext, BikeBaseWebActivity.class);
            intent.putExtra("web_view_model", webViewModel);
            // Uses startActivityForResult rather than startActivity, so the page's result comes
            // back through onActivityResult with REQUEST_CODE_REPAIR.
            startActivityForResult(intent, REQUEST_CODE_REPAIR);
        }
    }

    private int getLockType() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return order != null ? order.getLockType() : 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The repair page asks to finish the order, unless the countdown already ran out
        if (requestCode == REQUEST_CODE_REPAIR && resultCode == RESULT_CODE_FINISH_ORDER && !this.timedOut) {
            doEndOrderRequest();
        }
    }

    public void doEndOrderRequest() {
    }

    private void handleEndOrderResult(OfoEndOrderResult ofoEndOrderResult) {
        // The loading dialog is closed first, even when timedOut means the rest of the result is
        // ignored.
        dismissDialog(DIALOG_ID_LOADING);
        if (!this.timedOut) {
            ToastHandler.ToastInfo toastInfo;
            // An unavailable result shows the server's errmsg as an error toast. An available
            // result goes back to the root only for a repair order with nothing to pay
            // (isRepairOrder 1, needPay 0); any other available result does nothing.
            if (!ofoEndOrderResult.isAvailable()) {
                toastInfo = new ToastHandler.ToastInfo();
                toastInfo.setDuration(1);
                toastInfo.setType(ToastHandler.ToastType.ERROR);
                toastInfo.setMessage(ofoEndOrderResult.errmsg);
                showToast(toastInfo);
            } else if (ofoEndOrderResult.isRepairOrder == 1 && ofoEndOrderResult.needPay == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("bike_form_to_home_key", 2);
                goBackRoot(bundle);
            }
        }
    }

    @Override
    public void onEvent(String key, EventPublisher.Event event) {
        if ("ofo_count_down_time_out".equals(key)) {
            this.timedOut = true;
        }
    }
}
