/*
 * Ends the current ride. A tap on endservice or a published event triggers doEndOrderRequest,
 * which sends the order id and token and routes the reply through handleEndOrderResult. That reply
 * leads to one of three outcomes: a repair alert whose result sends the user home, an error toast,
 * or an update of the cached order followed by a forward to the payment fragment. Manual requests
 * show a blocking loading dialog and error toasts; automatic ones run silently.
 */
package com.didi.ofo.component.ofoendserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoEndOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ofo.component.ofonewform.presenter.OfoFormPresenter;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceExtras;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.EventTracker;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.HashMap;
import java.util.Map;

public class OfoEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    /**
     * Dialog ids: 1 tags the loading dialog, and 2 tags the repair alert and is matched again in
     * onResult.
     */
    private static final int REQUEST_CODE_ON_SERVICE = 1;
    private static final int REQUEST_CODE_END = 2;

    public OfoEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventTracker.trackEvent("ofoend_tab_sw");
        view.setContent(ResourcesHelper.getString(context, R.string.ofo_onservice_endservice_entrance_txt));
        // Both keys share one listener, which branches on the key to choose manual or automatic
        // mode; keys other than these two are ignored.
        subscribe("ofo_end_service_event_auto",endServiceEventListener);
        subscribe("ofo_end_service_event_manual",endServiceEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same listener instance is passed here as in onCreate so that the unsubscribe matches
        // the subscription.
        unsubscribe("ofo_end_service_event_auto",endServiceEventListener);
        unsubscribe("ofo_end_service_event_manual",endServiceEventListener);
    }

    @Override
    public void endservice() {
        EventTracker.trackEvent("ofoend_end_ck");
        // A tap counts as manual, so the loading dialog and any error toast are shown.
        doEndOrderRequest(true);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> endServiceEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event value) {
            if ("ofo_end_service_event_manual".equals(key)) {
                doEndOrderRequest(true);
            } else if ("ofo_end_service_event_auto".equals(key)) {
                doEndOrderRequest(false);
            }
        }
    };

    @Override
    protected void onResult(int requestCode, int resultCode) {
        super.onResult(requestCode, resultCode);
        // Only the repair alert (id 2) is handled. It is dismissed, and when the result code is
        // also 2 the user goes home with the FROM_END marker in the bundle.
        if (REQUEST_CODE_END == requestCode) {
            dismissDialog(REQUEST_CODE_END);
            if (REQUEST_CODE_END == resultCode) {
                Bundle bundle = new Bundle();
                bundle.putInt("ofo_form_to_home_key", OfoFormPresenter.FROM_END);
                goBackHome(bundle);
            }
        }

    }

    protected String getOid() {
        // Returns an empty string when there is no current order, so the request is still sent,
        // with an empty id.
        String ofoOrderId = "";
        OfoOrder order = OfoOrderHelper.getOrder();
        if (order != null) ofoOrderId = order.getOid();
        return ofoOrderId;
    }

    /**
     * 发送结束行程请求
     */
    public void doEndOrderRequest(final boolean manual) {
        OfoEndOrderRequest request = new OfoEndOrderRequest();
        request.ofoToken = OfoLoginFacade.getInstance().getToken(context);
        request.ofoOrderId = getOid();
        // Only manual requests show the loading dialog. It cannot be cancelled, so it stays until
        // handleEndOrderResult dismisses it.
        if (manual) {
            LoadingDialogInfo dialog = new LoadingDialogInfo(REQUEST_CODE_ON_SERVICE);
            dialog.setCancelable(false);
            dialog.setMessage(ResourcesHelper.getString(context, R.string.ofo_end_order_dialog_txt));
            showDialog(dialog);
        }
        // The callback is given a fresh OfoEndOrderResult to fill, and both the success and
        // failure paths cast back to that type.
        OfoRequestService.doHttpRequest(context, request, new OfoDiDiRpcCallback(new OfoEndOrderResult()) {
            @Override
            public void onFailure(OfoDidiBaseObject object) {
                handleFailure((OfoEndOrderResult) object);
            }

            @Override
            public void onSuccess(OfoDidiBaseObject object) {
                handleSuccess((OfoEndOrderResult) object);
            }

            public void handleSuccess(OfoEndOrderResult result) {
                handleEndOrderResult(result, manual);
            }
            // Failures go through the same handling as successes, so the availability check
            // decides the UI; the error code and message are then tracked.
            public void handleFailure(OfoEndOrderResult result) {
                handleEndOrderResult(result, manual);
                Map<String, Object> maps = new HashMap<>();
                maps.put("code", result.getErrorCode());
                maps.put("errmsg", result.errmsg);
                EventTracker.trackEvent("ofo_finishorder_ab_fail", maps);
            }
        });
    }

    private void handleEndOrderResult(OfoEndOrderResult result, boolean showToast) {
        // Dismissed first for every reply, whether or not a loading dialog was shown.
        dismissDialog(REQUEST_CODE_ON_SERVICE);
        // Example: an available result with isRepairOrder 1 and needPay 0 shows the server message
        // in a non-cancellable alert with id 2, which onResult handles.
        if (result.isAvailable() && 1 == result.isRepairOrder && 0 == result.needPay) {
            AlertDialogInfo repairDialog = new AlertDialogInfo(REQUEST_CODE_END);
            repairDialog.setMessage(result.errmsg);
            repairDialog.setPositiveText(ResourcesHelper.getString(context, R.string.ofo_endorder_repaired_dialog_confirm_txt));
            repairDialog.setCancelable(false);
            showDialog(repairDialog);
        } else if (!result.isAvailable()) {
            ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
            toast.setDuration(1);
            toast.setType(ToastHandler.ToastType.ERROR);
            if (TextUtils.isEmpty(result.errmsg)) {
                toast.setMessage(context.getString(R.string.ofo_param_illegal));
            } else {
                toast.setMessage(result.errmsg);
            }
            if (showToast) showToast(toast);
        } else {
            OfoOrder order = OfoOrderHelper.getOrder();
            // The cached order is updated before forwarding, with the end point taken from the
            // current location rather than from the reply; the forward happens even when there is
            // no cached order.
            if (null != order) {
                order.setOutTradeId(result.outTradeId);
                order.setEndLat(LocationController.getInstance().getLatitude(context));
                order.setEndLng(LocationController.getInstance().getLongitude(context));
                order.setDistance(result.distance);
                order.setUnlockTime(result.unlockTime);
                order.setRedPacketAmount(result.redPacketAmount);
            }
            showEndServiceFragment(result.outTradeId);
        }
    }

    /**
     * Packs a PayParam with the trade id and login token, plus the marker that opens the payment
     * view first, and forwards to OfoEndServiceFragment.
     */
    private void showEndServiceFragment(String outTradeId) {
        Bundle bundle = new Bundle();
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        payParam.outToken = OfoLoginFacade.getInstance().getToken(context);
        bundle.putSerializable("pay_param",payParam);
        bundle.putSerializable("ofo_extra_end_service_first_view", OfoEndServiceExtras.VIEW_PAYMAENT);
        forward(OfoEndServiceFragment.class, bundle);
    }
}
