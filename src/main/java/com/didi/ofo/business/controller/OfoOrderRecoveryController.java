/*
 * Fetches one order's detail from the server, rebuilds a local order and its unlock info from the
 * reply, saves it, and moves the user to the page that matches the order status. Every public
 * entry point goes through sendOrderDetailRequest, with its own progress text, callback and
 * interceptor. A static in-flight flag on the request class stops overlapping requests across all
 * instances. Both reply handlers clear that flag and dismiss the progress dialog first, then ask
 * the interceptor, then act and finally tell the optional Callback. The progressDialog field is
 * shared state between showProgress and dismissProgress.
 */
package com.didi.ofo.business.controller;

import android.content.Intent;

import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoOrderDetail;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoOrderDetailRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoMapTypeHelper;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.onecar.data.order.OrderStore;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.unifiedPay.component.model.PayParam;

/**
 * 订单恢复Controller
 * 若order失效，则弹tip提醒
 * 若有返回order，则根据status判断状态，恢复到相应页面
 */
public final class OfoOrderRecoveryController {

    private BusinessContext businessContext;

    public OfoOrderRecoveryController(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    public void recoveryFromHistory(String orderNo) {
        // After a successful recovery, the callback marks the order returned by
        // OfoOrderHelper.getOrder as coming from history, skipping a null order; a failure adds
        // nothing beyond the shared failure handling.
        sendOrderDetailRequest(orderNo, ResourceUtil.getString(businessContext.getContext(), R.string.bike_get_order_detail_from_history), new Callback() {
            @Override
            public void onSuccess(OfoOrderDetail resp) {
                OfoOrder order = OfoOrderHelper.getOrder();
                if (order!=null) {
                    order.setHistroy(true);
                }
            }

            @Override
            public void onFailure(OfoOrderDetail resp) {

            }
        }, null);
    }

    public void requestOrderDetail(final String orderNo, Callback callback) {
        sendOrderDetailRequest(orderNo, ResourceUtil.getString(businessContext.getContext(), R.string.bike_get_order_detail_recovery), callback, null);
    }

    public void requestOrderDetail(final String orderNo) {
        sendOrderDetailRequest(orderNo, ResourceUtil.getString(businessContext.getContext(), R.string.bike_get_order_detail_recovery), null, null);
    }


    /**
     * The interceptor is only consulted after a reply arrives, so a caller can still drop the
     * recovery if its own state changed while the request was running.
     */
    public void requestOrderDetail(final String orderNo, final OfoUnFinishedOrderChecker.Interceptor interceptor) {
        sendOrderDetailRequest(orderNo, ResourceUtil.getString(businessContext.getContext(), R.string.bike_get_order_detail_recovery), null, interceptor);
    }

    /**
     * Holds at most one dialog; showProgress replaces it and dismissProgress sets it back to null.
     */
    private ProgressDialogFragment progressDialog;

    private void sendOrderDetailRequest(final String orderNo, String progressStr, final Callback callback, final OfoUnFinishedOrderChecker.Interceptor interceptor) {

        // The flag is static, so a call made while any instance's request is running returns
        // silently, with no progress dialog and no callback.
        if (OfoOrderDetailRequest.isOnTheWay) {

            return;
        }

        showProgress(progressStr);

        OfoOrderDetailRequest param = new OfoOrderDetailRequest();
        param.orderNo = orderNo;
        param.mapType = OfoMapTypeHelper.getSdkMapType();
        param.token = OfoLoginFacade.getInstance().getToken(businessContext.getContext());

        // Set before the request starts so that a second call arriving before the reply sees it
        // and skips.
        OfoOrderDetailRequest.isOnTheWay = true;
        OfoRequestService.doHttpRequest(businessContext.getContext(), param, new OfoDiDiRpcCallback(new OfoOrderDetail()) {

            @Override
            public void onSuccess(OfoDidiBaseObject obj) {
                handleSuccess((OfoOrderDetail) obj);
            }

            @Override
            public void onFailure(OfoDidiBaseObject obj) {
                handleFailure((OfoOrderDetail) obj);
            }

            public void handleSuccess(OfoOrderDetail resp) {

                // The flag and dialog are reset before the interceptor check, so a vetoed recovery
                // still leaves no spinner and no blocked flag behind.
                OfoOrderDetailRequest.isOnTheWay = false;
                dismissProgress();

                // A veto drops the reply entirely: nothing is saved, no page opens and the
                // callback is not called.
                if (interceptor != null && !interceptor.shouldDoRecover()) {
                    return;
                }

                if (resp.isAvailable()) {  // 订单没有过期

                    OfoOrder order = new OfoOrder();

                    order.setOid(orderNo);
                    order.setStatus(resp.status);
                    order.setPacketId(resp.packetId);
                    order.setClassify(resp.classify);

                    order.setDiscountAmounts(resp.discountAmounts);
                    order.setDistance(resp.distance);
                    order.setMoney(resp.money);
                    order.setBicycleNo(resp.bicycleNo);
                    order.setPassword(resp.password);
                    order.setRepairTime(resp.repairTime);
                    order.setUnlockTime(resp.unlockTime);

                    order.setPath(resp.path);

                    order.setOutTradeId(resp.outTradeId);
                    order.setStartLat(resp.startLat);
                    order.setStartLng(resp.startLng);
                    order.setEndLat(resp.endLat);
                    order.setEndLng(resp.endLng);


                    // 把解锁信息更新到解锁阶段
                    OfoUnlockInfo unlockInfo = new OfoUnlockInfo();
                    unlockInfo.orderNo = orderNo;
                    unlockInfo.bicycleNo = resp.bicycleNo;
                    unlockInfo.password = resp.password;
                    unlockInfo.repairTime = resp.repairTime;
                    unlockInfo.unlockTime = resp.unlockTime;

                    unlockInfo.payment = resp.payment;
                    unlockInfo.gsmlock = resp.gsmlock;
                    unlockInfo.lockType = resp.lockType;
                    unlockInfo.isRedPacketArea = resp.isRedPacketArea;
                    unlockInfo.redPacketNotice = resp.redPacketNotice;
                    unlockInfo.isLastFreePledge = resp.isLastFreePledge;
                    order.setUnlockInfo(unlockInfo);

                    // The order is stored before navigating so the target page can read it when it
                    // opens.
                    OrderStore.saveOrder(order);
                    Intent intent;
                    // For example, ORDER_UNLOCK opens the wait page and ORDER_ON_SERVICE opens the
                    // on-service page. Any other status opens the end-service page with first-view
                    // 3 for the two unpaid statuses, 4 for the two paid ones, and no extra
                    // otherwise.
                    if (resp.status == OfoConstant.ORDER_UNLOCK) {

                        intent = new Intent(businessContext.getContext(), OfoWaitRspFragment.class);
                    } else if (resp.status == OfoConstant.ORDER_ON_SERVICE) {

                        intent = new Intent(businessContext.getContext(), OfoOnServiceFragment.class);
                    } else {

                        intent = new Intent(businessContext.getContext(), OfoEndServiceFragment.class);
                        if (resp.status == OfoConstant.ORDER_REPORT_REPAIR_UNPAY || resp.status == OfoConstant.ORDER_UNPAY) {
                            intent.putExtra("ofo_extra_end_service_first_view", 3);
                        } else if (resp.status == OfoConstant.ORDER_FINISH_PAY || resp.status == OfoConstant.ORDER_REPORT_REPAIR_FINISH_PAY) {
                            intent.putExtra("ofo_extra_end_service_first_view", 4);
                        }
                    }

                    // The payment parameters carry the server's trade id and the current login
                    // token, whichever page is opened.
                    PayParam param = new PayParam();
                    param.outTradeId = resp.outTradeId;
                    param.outToken = OfoLoginFacade.getInstance().getToken(businessContext.getContext());
                    intent.putExtra("pay_param", param);

                    intent.putExtra("BUNDLE_KEY_MAP_NEED", true);
                    intent.putExtra("extra_base_current_sid", "ofo");
                    businessContext.getNavigation().transition(businessContext, intent);

                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                } else { // 订单已过期
                    if (interceptor != null && !interceptor.shouldDoRecover()) {
                        return;
                    }

                    // An expired order shows the server's own error message rather than a fixed
                    // string.
                    ToastUtil.show(businessContext.getContext(), resp.errmsg);

                    if (callback != null) {
                        callback.onFailure(resp);
                    }
                }
            }

            public void handleFailure(OfoOrderDetail resp) {
                // The base callback's failure handling runs first, before the flag and dialog are
                // reset.
                super.onFailure(resp);
                OfoOrderDetailRequest.isOnTheWay = false;

                dismissProgress();

                if (interceptor != null && !interceptor.shouldDoRecover()) {
                    return;
                }


                // A request failure shows a fixed message, unlike the expired-order branch, which
                // shows the server text.
                ToastUtil.show(businessContext.getContext(), R.string.ofo_get_order_detail_recovery_fail);

                if (callback != null) {
                    callback.onFailure(resp);
                }
            }
        });

    }

    /**
     * Any earlier dialog is dismissed first so only one is tracked. The new dialog is stored even
     * when businessContext is null, but it is only shown when a context exists.
     */
    private void showProgress(String progressStr) {

        dismissProgress();
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(progressStr, false);
        if (businessContext != null) {
            businessContext.getNavigation().showDialog(progressDialog);
        }

    }

    /**
     * Errors from dismissing are printed and swallowed, and the field is cleared so a later call
     * does not try to dismiss the same dialog again.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && businessContext != null) {
                businessContext.getNavigation().dismissDialog(progressDialog);
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * onSuccess is called only after an available order has been saved and its page opened.
     * onFailure gets either the expired-order reply or the failed-request reply.
     */
    public interface Callback {

        void onSuccess(OfoOrderDetail resp);

        void onFailure(OfoOrderDetail resp);
    }
}
