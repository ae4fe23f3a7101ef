/*
 * Checks once per process whether the logged-in user has an unfinished order and, if so, hands its
 * number to OfoOrderRecoveryController for recovery. The caller's Interceptor is asked before
 * recovery starts and is passed along so it is asked again when the order detail arrives.
 */
package com.didi.ofo.business.controller;

import android.text.TextUtils;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoUnFinishedOrder;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUnFinishedOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.plugin.R;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;

public final class OfoUnFinishedOrderChecker {

    private BusinessContext businessContext;

    public OfoUnFinishedOrderChecker(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    /**
     * Static and set once a request is sent; nothing in this class clears it, so later calls
     * return early even if that request failed.
     */
    private static boolean checkStarted;

    public void checkUnFinishedOrder(final Interceptor interceptor) {
        if (checkStarted) {
            return;
        }
        // Without auth or a token no request is made, and checkStarted stays false so a later call
        // can try again.
        if (!OfoLoginFacade.getInstance().isAuthed(businessContext.getContext()) || TextUtils.isEmpty(OfoLoginFacade.getInstance().getToken(businessContext.getContext()))) {
            return;
        }
        EventTracker.trackEvent("crash_recovery");
        checkStarted = true;

        OfoUnFinishedOrderRequest param = new OfoUnFinishedOrderRequest();
        OfoRequestService.doHttpRequest(businessContext.getContext(), param, new OfoRpcCallback(new OfoUnFinishedOrder()) {

            @Override
            public void onSuccess(OfoBaseObject obj) {
                handleSuccess((OfoUnFinishedOrder) obj);
            }

            @Override
            public void onFailure(OfoBaseObject obj) {
                handleFailure((OfoUnFinishedOrder) obj);
            }

            public void handleSuccess(OfoUnFinishedOrder resp) {
                if (resp != null) {
                    // An empty order number means there is nothing to recover, and nothing
                    // happens.
                    if (!TextUtils.isEmpty(resp.getOrderNo())) {
                        OfoOrderRecoveryController orderRecoveryController = new OfoOrderRecoveryController(businessContext);
                        // A null interceptor means no recovery here, unlike the recovery
                        // controller, where a null interceptor lets recovery proceed.
                        if (interceptor != null && interceptor.shouldDoRecover()) {
                            orderRecoveryController.requestOrderDetail(resp.getOrderNo(), interceptor);
                        }
                    }
                } else {
                    // A null reply shows the failure toast, but only when the interceptor allows
                    // recovery.
                    if (interceptor != null && interceptor.shouldDoRecover()) {
                        ToastUtil.show(businessContext.getContext(), R.string.taxi_get_order_detail_recovery_fail);
                    }
                }
            }

            public void handleFailure(OfoUnFinishedOrder resp) {
                // A failure only runs the base callback's handling; no toast is shown.
                super.onFailure(resp);

            }
        });
    }

    /**
     * Lets the caller veto recovery, for example when the user has left the page. It returns true
     * to proceed.
     */
    public interface Interceptor {
        boolean shouldDoRecover();
    }
}
