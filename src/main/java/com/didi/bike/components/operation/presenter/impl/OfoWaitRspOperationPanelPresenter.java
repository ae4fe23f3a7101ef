/*
 * Runs the operation panel shown while waiting for a response. It builds the unlock, repair and
 * help buttons and routes each click to a web page or to a help dialog that can open the dialer.
 * When the repair page comes back with RESULT_CODE_FINISH_ORDER, it sends an end-order request
 * behind a loading dialog that cannot be cancelled. On the reply it either shows an error toast or
 * goes back to the root page. The countDownTimedOut flag is set by the "ofo_count_down_time_out"
 * event that onAdd subscribes to. Once set, it stops both the request from starting and the reply
 * from being acted on.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.didi.bike.components.operation.model.BikeOperation;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoEndOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.onecar.utils.OmegaUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 等待应答阶段的操作面板Presenter
 */
public class OfoWaitRspOperationPanelPresenter extends BaseOperationPanelPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.BaseEvent> {
    /**
     * 帮助dialog id
     */
    public static final int DIALOG_ID_HELP = 1;
    /**
     * 请求报修页面的请求码
     */
    public static final int REQUEST_CODE_REPAIR = 2;
    /**
     * 结束订单页面结果码
     */
    public static final int RESULT_CODE_FINISH_ORDER = 4;
    /**
     * loading dialog dialogId
     */
    public static final int DIALOG_ID_LOADING = 20;
    /**
     * Only onEvent writes this flag, and nothing resets it. Once it is true, onActivityResult
     * sends no end-order request. Any reply still in flight is also ignored, apart from dismissing
     * the loading dialog.
     */
    private boolean countDownTimedOut = false;

    public OfoWaitRspOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    private String getResString(int res) {
        return ResourcesHelper.getString(mContext, res);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // This subscription is paired with the unsubscribe in onRemove, so the listener only gets
        // events while the panel is added.
        subscribe("ofo_count_down_time_out", this);
        this.initOperations(savedInstanceState);
    }

    private void initOperations(Bundle savedInstanceState) {
        List<Operation> operations = new ArrayList<>();

        // A null bundle on first creation, or a missing key, defaults to false. So the unlock
        // button is dropped only when the saved state holds "bike_bt_unlock_key" as true. The
        // resulting order is unlock, then repair, then help.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("bike_bt_unlock_key", false)) {
            operations.add(BikeOperation.OP_UNLOCK);
        }
        operations.add(BikeOperation.OP_REPAIR);
        operations.add(Operation.HELP);

        this.mView.setOperations(operations);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_count_down_time_out", this);
        // The help dialog is closed here so it is not left showing after the panel is removed.
        dismissDialog(DIALOG_ID_HELP);
    }

    protected void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onOperationClick(Operation op, boolean checked) {
        // The superclass sees every click first. Operations other than the three listed get no
        // extra handling here.
        super.onOperationClick(op, checked);
        if (op == BikeOperation.OP_UNLOCK) {
            startUnlockPage();
        } else if (op == BikeOperation.OP_REPAIR) {
            startRepairPage();
        } else if (op == Operation.HELP) {
            showHelpDialog();
        }
    }

    /**
     * 开锁页
     */
    private void startUnlockPage() {
        // The unlock page opens with plain startActivity, so no result comes back from it, unlike
        // the repair page.
        Map<String, Object> params = new HashMap<>();
        params.put("lockType", getLockType());
        WebViewModel model = new WebViewModel();
        model.url = OfoH5Url.getUrl(mContext, OfoH5Url.getUnlockUrl(), params);
        model.isSupportCache = false;
        Intent targetIntent = new Intent(mContext, FusionWebActivity.class);
        targetIntent.putExtra("web_view_model", model);
        startActivity(targetIntent);
    }

    /**
     * 显示帮助dialog
     */
    private void showHelpDialog() {
        NormalDialogInfo dialog = new NormalDialogInfo(DIALOG_ID_HELP);
        dialog.setTitle(getResString(R.string.ofo_help_dialog_title));
        dialog.setMessage(OfoConstant.SERVICE_TEL_LINE_NUMBER_DIALOG_TXT);
        dialog.setPositiveText(getResString(R.string.ofo_help_dialog_confirm));
        dialog.setNegativeText(getResString(R.string.ofo_help_dialog_cancel));
        showDialog(dialog);
    }

    @Override
    protected void onDialogAction(int dialogId, int index) {
        // Every dialog action dismisses its dialog first, whatever the id. Only the help dialog
        // has a follow-up: index 2 opens the dialer, and any other index just closes it.
        dismissDialog(dialogId);
        switch (dialogId) {
            case DIALOG_ID_HELP:
                if (index == 2) {
                    dialPhone(OfoConstant.SERVICE_TEL_LINE_NUMBER);
                }
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void dialPhone(String number) {
        Intent intent = new Intent();
        // ACTION_DIAL only fills the number into the dialer and does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        // If no app can handle the dial intent, the exception is swallowed and the tap does
        // nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {

        }
    }

    /**
     * 启动报修页
     */
    private void startRepairPage() {
        WebViewModel model = new WebViewModel();
        Map<String, Object> params = new HashMap<>();
        // With no current order, getOrderId gives "", so the page receives an empty orderNo.
        params.put("orderNo", getOrderId());
        params.put("lockType", getLockType());
        model.url = OfoH5Url.getUrl(mContext, OfoH5Url.getRepairUrl(), params);
        model.isSupportCache = false;

        Intent targetIntent = new Intent(mContext, BikeBaseWebActivity.class);
        targetIntent.putExtra("web_view_model", model);
        // The page is started for a result with REQUEST_CODE_REPAIR, which lets onActivityResult
        // tell its return apart from other pages.
        startActivityForResult(targetIntent, REQUEST_CODE_REPAIR);
    }

    private int getLockType() {
        OfoOrder order = OfoOrderHelper.getOrder();
        // When OfoOrderHelper has no current order, the lock type falls back to 1.
        return null != order ? order.getLockType() : 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the repair page with result code 4 (RESULT_CODE_FINISH_ORDER) can end
        // the order, and only before the countdown has timed out. All other request and result
        // pairs are ignored.
        if (requestCode == REQUEST_CODE_REPAIR && resultCode == RESULT_CODE_FINISH_ORDER) {
            if (!countDownTimedOut) {
                doEndOrderRequest();
            }
        }
    }

    /**
     * 请求结束报修订单
     */
    public void doEndOrderRequest() {
        LoadingDialogInfo dialogInfo = new LoadingDialogInfo(DIALOG_ID_LOADING);
        // Because the dialog cannot be cancelled, it stays up until handleEndOrderResult dismisses
        // it. That happens on both the success and the failure path.
        dialogInfo.setCancelable(false);
        dialogInfo.setMessage(ResourcesHelper.getString(mContext, R.string.ofo_end_order_dialog_txt));
        showDialog(dialogInfo);

        OfoEndOrderRequest endOrderRspRequest = new OfoEndOrderRequest();
        endOrderRspRequest.ofoToken = OfoLoginFacade.getInstance().getToken(mContext);
        endOrderRspRequest.ofoOrderId = getOrderId();
        // Both callbacks end in handleEndOrderResult. The failure path also sends an
        // "ofo_finishorder_ab_fail" tracking event with the error code and message.
        OfoRequestService.doHttpRequest(mContext, endOrderRspRequest, new OfoDiDiRpcCallback(new OfoEndOrderResult()) {
            @Override
            public void onFailure(OfoDidiBaseObject result) {
                handleFailureResult((OfoEndOrderResult) result);
            }

            @Override
            public void onSuccess(OfoDidiBaseObject objBase) {
                handleSuccessResult((OfoEndOrderResult) objBase);
            }

            public void handleSuccessResult(OfoEndOrderResult orderResult) {
                handleEndOrderResult(orderResult);
            }

            public void handleFailureResult(OfoEndOrderResult orderResult) {
                handleEndOrderResult(orderResult);
                Map<String, Object> params = new HashMap<>();
                params.put("code", orderResult.getErrorCode());
                params.put("errmsg", orderResult.errmsg);
                OmegaUtil.trackEvent("ofo_finishorder_ab_fail", params);
            }
        });
    }

    private void handleEndOrderResult(OfoEndOrderResult orderResult) {
        // The loading dialog is dismissed before the timeout check, so it closes even when the
        // reply is ignored.
        dismissDialog(DIALOG_ID_LOADING);
        if (!countDownTimedOut) {
            //结束订单失败
            if (!orderResult.isAvailable()) {
                // If the end-order reply is not available, the server's errmsg is shown as a long
                // error toast.
                ToastHandler.ToastInfo info = new ToastHandler.ToastInfo();
                info.setDuration(Toast.LENGTH_LONG);
                info.setType(ToastHandler.ToastType.ERROR);
                info.setMessage(orderResult.errmsg);
                showToast(info);
            } else if (orderResult.isRepairOrder == 1 && orderResult.needPay == 0) {//报修单无需支付，回到首页
                // An available reply that is not a repair order, or that still needs payment,
                // takes neither branch and leaves the page as it is.
                Bundle bundle = new Bundle();
                bundle.putInt("bike_form_to_home_key", 2);
                goBackRoot(bundle);
            }
        }
    }

    /**
     * Returns "" when there is no current order. Subclasses may override this, and both repair and
     * end-order requests read it.
     */
    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return null != order ? order.getOid() : "";
    }

    /**
     * 倒计时超时后，不再处理结束订单
     */
    @Override
    public void onEvent(String key, BaseEventPublisher.BaseEvent value) {
        // Only this key sets the flag. Any other event published to this listener is ignored.
        if ("ofo_count_down_time_out".equals(key)) {
            countDownTimedOut = true;
        }
    }
}
