/*
 * Drives the bike panel while a ride is in progress. onAdd shows a repair button and a "can not
 * end service" button; a repair click opens the repair web page, and the other button opens a
 * confirmation dialog. Confirming shows a loading dialog and asks OrderManager to finish the
 * order. The callback closes the loading dialog and forwards to BikeEndServiceFragment with the
 * outbound trade id; on failure it either fetches that id separately or shows a failure toast. The
 * two dialog ids keep the tip and loading dialogs apart in onDialogAction and dismissDialog.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.components.operation.model.BikeOperation;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.constant.Constant;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.ArrayList;
import java.util.List;

public class BikeOnServiceOperationPanelPresenter extends BaseOperationPanelPresenter {
    /**
     * Id of the end-service confirmation dialog; onDialogAction acts only on actions that carry
     * this id.
     */
    private static final int DIALOG_ID_END_SERVICE_TIP = 1;
    /**
     * Id of the loading dialog shown while the finish request runs; each finish callback path
     * dismisses it by this id.
     */
    private static final int DIALOG_ID_LOADING = 2;
    private BusinessContext businessContext;

    public BikeOnServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
        this.businessContext = businessContext;
    }

    protected void onDialogDismissed(int i) {
    }

    /**
     * Reads the OrderManager order, the one the click handlers use.
     */
    protected String getOrderId() {
        Order order = OrderManager.getInstance().getOrder();
        return order != null ? order.getOrderId() : "";
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        showDriverButtons();
        // The exposure trace runs after the buttons are set, once for each add.
        BikeTrace.trace("bike_driverCard_sw");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes the tip dialog when the panel goes away, so it cannot be answered after removal.
        dismissDialog(DIALOG_ID_END_SERVICE_TIP);
    }

    /**
     * The view shows the buttons in list order: repair first, then the end-service button.
     */
    private void showDriverButtons() {
        TrackUtil.trackEvent("ofonotend_button_sw");
        List arrayList = new ArrayList();
        arrayList.add(BikeOperation.OP_REPAIR_ICON);
        arrayList.add(BikeOperation.BIKE_OP_CAN_NOT_END_SERVICE_HORIZONTAL);
        this.mView.setOperations(arrayList);
    }

    @Override
    public void onOperationClicked(Operation operation, boolean checked) {
        super.onOperationClicked(operation, checked);
        if (operation == BikeOperation.BIKE_OP_CAN_NOT_END_SERVICE_HORIZONTAL) {
            // The second argument tells the two buttons apart within the same click event: 2 here,
            // 1 for repair.
            BikeTrace.PROCESS.traceClick("bike_driverCard_ck", 2);
            showEndServiceTipDialog();
        } else if (operation == BikeOperation.OP_REPAIR_ICON) {
            BikeTrace.PROCESS.traceClick("bike_driverCard_ck", 1);
            WebViewModel webViewModel = new WebViewModel();
            Order order = OrderManager.getInstance().getOrder();
            // With no current order the repair click is traced but opens nothing.
            if (order != null) {
                webViewModel.url = BikeWebUrlUtil.getRepair(order.bikeId, order.getOrderId());
                webViewModel.isSupportCache = false;
                webViewModel.isPostBaseParams = false;
                Intent intent = new Intent(this.mContext, BikeBaseWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        if (dialogId != DIALOG_ID_END_SERVICE_TIP) {
            return;
        }
        // Only action code 2 starts the finish flow; any other action on the tip dialog gets only
        // the base handling.
        if (2 == which) {
            LoadingDialogInfo loadingDialogInfo = new LoadingDialogInfo(DIALOG_ID_LOADING);
            // The dialog is cancelable, so the user may close it before the request returns; every
            // callback path dismisses it again by id either way.
            loadingDialogInfo.setCancelable(true);
            loadingDialogInfo.setMessage(ResourceUtil.getString(this.mContext, R.string.bike_fishorder_ing));
            showDialog(loadingDialogInfo);
            OrderManager.getInstance().finishOrder(this.mContext, new OrderManager.FinishOrderCallback() {
                @Override
                public void onOutTradeIdGet(Order order) {
                    BikeOnServiceOperationPanelPresenter.this.dismissDialog(DIALOG_ID_LOADING);
                    // The trade id comes from the order object the callback hands back, not from a
                    // new lookup.
                    BikeOnServiceOperationPanelPresenter.this.forwardToEndServiceFragment(order.outTradeId);
                }

                @Override
                public void onFail(int code) {
                    dismissDialog(DIALOG_ID_LOADING);
                    // An already canceled order still needs its trade id to go to the payment page
                    if (code == Constant.ErrorCode.ORDER_HAS_CANCELED) {
                        OrderManager.getInstance().getOutTradeId(new OrderManager.OutTradeIdCallBack() {
                            @Override
                            public void onSuccess(String outTradeId) {
                                // Same forward as the success path, using the id fetched for the
                                // canceled order.
                                BikeOnServiceOperationPanelPresenter.this.forwardToEndServiceFragment(outTradeId);
                            }

                            @Override
                            public void onFail() {
                                BikeOnServiceOperationPanelPresenter.this.showToast(new ToastHandler.ToastInfo().setMessage(ResourceUtil.getString(BikeOnServiceOperationPanelPresenter.this.mContext, R.string.bike_finish_order_fail)));
                            }
                        });
                    } else {
                        BikeOnServiceOperationPanelPresenter.this.showToast(new ToastHandler.ToastInfo().setMessage(ResourceUtil.getString(BikeOnServiceOperationPanelPresenter.this.mContext, R.string.bike_finish_order_fail)));
                    }
                }
            });
        }
    }

    /**
     * Packs the trade id into a PayParam, the only field set, and marks the bundle with
     * flag_is_new_bike true before forwarding.
     */
    private void forwardToEndServiceFragment(String outTradeId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_new_bike", true);
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        bundle.putSerializable("pay_param", payParam);
        forward(BikeEndServiceFragment.class, bundle);
    }

    /**
     * Builds a cancelable info-icon dialog whose message and positive and negative texts come from
     * resources; its id routes the user's choice back to onDialogAction.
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
