/*
 * Drives ending a ride. A tap or either of two published events sends an end-order request for the
 * current order, and one shared result handler then shows a repair notice, reports an error, or
 * updates the cached order and forwards to payment. Taps and the manual event show a blocking
 * loading dialog and error toasts, while the auto event shows neither. Event subscriptions last
 * from onAdd to onRemove.
 */
package com.didi.bike.components.ofoendserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoEndOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.onecar.utils.TrackUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 结束服务入口控制者
 */
public class OfoEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    /**
     * 结束订单请求对话框ID
     */
    private static final int DIALOG_LOADING = 1;
    /**
     * 报修订单提示对话框ID
     */
    private static final int DIALOG_REPAIRED = 2;

    public OfoEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        TrackUtil.trackEvent("ofoend_tab_sw");
        mView.setContent(ResourcesHelper.getString(mContext, R.string.ofo_onservice_endservice_entrance_txt));
        subscribe("ofo_end_service_event_auto", eventListener);
        subscribe("ofo_end_service_event_manual", eventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_end_service_event_auto", eventListener);
        unsubscribe("ofo_end_service_event_manual", eventListener);
    }

    /**
     * Maps the event ID to the loading flag: the manual event behaves like a tap, the auto event
     * runs silently, and any other ID is ignored.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> eventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.Event data) {
            if ("ofo_end_service_event_manual".equals(eventId)) {
                OfoEndServiceEntrancePresenter.this.doEndOrderRequest(true);
            } else if ("ofo_end_service_event_auto".equals(eventId)) {
                OfoEndServiceEntrancePresenter.this.doEndOrderRequest(false);
            }
        }
    };

    @Override
    public void endservice() {
        TrackUtil.trackEvent("ofoend_end_ck");
        doEndOrderRequest(true);
    }

    @Override
    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        if (DIALOG_REPAIRED == dialogId) {
            dismissDialog(DIALOG_REPAIRED);
            if (2 == which) {
                Bundle bundle = new Bundle();
                bundle.putInt("bike_form_to_home_key", 1);
                goBackRoot(bundle);
            }
        }
    }

    /**
     * Falls back to an empty ID when no order is cached, so the request is still sent.
     */
    protected String getOid() {
        OfoOrder order = OfoOrderHelper.getOrder();
        return order != null ? order.getOid() : "";
    }

    /**
     * showloading decides whether the non-cancelable loading dialog appears and whether a failure
     * toast is shown later; the callback captures it and passes it to handleEndOrderResult.
     */
    public void doEndOrderRequest(final boolean showloading) {

        OfoEndOrderRequest endOrderRequest = new OfoEndOrderRequest();
        endOrderRequest.ofoToken = OfoLoginFacade.getInstance().getToken(mContext);
        endOrderRequest.ofoOrderId = getOid();

        if (showloading) {
            LoadingDialogInfo dialogInfo = new LoadingDialogInfo(DIALOG_LOADING);
            dialogInfo.setCancelable(false);
            dialogInfo.setMessage(ResourcesHelper.getString(mContext, R.string.ofo_end_order_dialog_txt));
            showDialog(dialogInfo);
        }

        // Success and failure both end in handleEndOrderResult, and failure also logs the error
        // code and message. The result object is cast back to OfoEndOrderResult in both paths.
        OfoRequestService.doHttpRequest(mContext, endOrderRequest, new OfoDiDiRpcCallback(new OfoEndOrderResult()) {
            @Override
            public void onFailure(OfoDidiBaseObject result) {
                onEndOrderFailure((OfoEndOrderResult) result);
            }

            @Override
            public void onSuccess(OfoDidiBaseObject result) {
                onEndOrderSuccess((OfoEndOrderResult) result);
            }

            public void onEndOrderSuccess(OfoEndOrderResult endOrderResult) {
                handleEndOrderResult(endOrderResult, showloading);
            }

            public void onEndOrderFailure(OfoEndOrderResult endOrderResult) {
                handleEndOrderResult(endOrderResult, showloading);

                Map params = new HashMap();
                params.put("code",endOrderResult.getErrorCode());
                params.put("errmsg",endOrderResult.errmsg);
                TrackUtil.trackEvent("ofo_finishorder_ab_fail",params);
            }
        });
    }

    /**
     * 处理结束结果
     *
     * @param result 结束订单请求结果
     * @param showloading 是否显示加载中框
     */
    private void handleEndOrderResult(OfoEndOrderResult result, boolean showloading) {
        // The loading dialog is dismissed in every outcome, including auto requests that never
        // showed it. For example, available with isRepairOrder 1 and needPay 0 shows the repair
        // notice, available with isRepairOrder 1 and needPay 1 falls through to payment, and a
        // result that is not available gives an error toast.
        dismissDialog(DIALOG_LOADING);
        if (result.isAvailable() && result.isRepairOrder == 1
                && result.needPay == 0) {
            AlertDialogInfo dialogInfo = new AlertDialogInfo(DIALOG_REPAIRED);
            dialogInfo.setMessage(result.errmsg);
            dialogInfo.setPositiveText(ResourcesHelper.getString(mContext, R.string.ofo_endorder_repaired_dialog_confirm_txt));
            dialogInfo.setCancelable(false);
            showDialog(dialogInfo);
        } else if (!result.isAvailable()) {
            // When errmsg is empty the message falls back to a generic string, and the toast
            // appears only for manual requests.
            ToastHandler.ToastInfo toastModel = new ToastHandler.ToastInfo();
            toastModel.setDuration(1);
            toastModel.setType(ToastHandler.ToastType.ERROR);
            if (TextUtils.isEmpty(result.errmsg)) {
                toastModel.setMessage(mContext.getString(R.string.ofo_param_illegal));
            } else {
                toastModel.setMessage(result.errmsg);
            }
            if (showloading) {
                showToast(toastModel);
            }
        } else {
            // The end position comes from the current location and the other fields from the
            // response. Payment starts with the response's outTradeId even when no order is
            // cached.
            OfoOrder order = OfoOrderHelper.getOrder();
            if (null != order) {
                order.setOutTradeId(result.outTradeId);
                order.setEndLat(LocationHelper.getInstance().getLatitude(mContext));
                order.setEndLng(LocationHelper.getInstance().getLongitude(mContext));
                order.setDistance(result.distance);
                order.setUnlockTime(result.unlockTime);
                order.setRedPacketAmount(result.redPacketAmount);
                order.setIsSpecialAct(result.isSpecialAct);
            }
            startPayment(result.outTradeId);
        }
    }

    /**
     * 支付走起
     *
     * @param outTradeId 订单ID，用于支付
     */
    private void startPayment(String outTradeId) {
        // Forwards to the end-service fragment with pay parameters built from the trade ID and the
        // current token, plus a first-view flag of 1.
        Bundle bundle = new Bundle();
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        payParam.outToken = OfoLoginFacade.getInstance().getToken(mContext);
        bundle.putSerializable("pay_param", payParam);
        bundle.putSerializable("ofo_extra_end_service_first_view", 1);
        forward(OfoEndServiceFragment.class, bundle);
    }
}
