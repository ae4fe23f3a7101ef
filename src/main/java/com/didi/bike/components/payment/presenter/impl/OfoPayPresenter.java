/*
 * Unified non-trip payment presenter for ofo orders. While it is added it keeps PaymentManager
 * registered under its log tag, and it drops that registration on removal. It announces a finished
 * payment by publishing "event_goto_pay_success" on the "end_service" channel: at once when the
 * paid page is opened, and 1500 ms after a payment succeeds. It also supplies the bid and order
 * id, and opens the credit-sign web page.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.payment.activity.DDCreditSignActivity;
import com.didi.onecar.component.payment.manager.PaymentManager;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;

public class OfoPayPresenter extends NonTripUnifiedPaymetPresenter {

    /**
     * Used both as the log tag and as the key for PaymentManager, so register and unregister must
     * pass the same string.
     */
    private static final String logTag = "OfoPayPresenter";

    private PaymentManager payManager;

    public OfoPayPresenter(Context context, FragmentManager fragmentManager, String bizType, IViewCallback iviewCallback) {
        super(context, fragmentManager, bizType, iviewCallback);
        // The shared PaymentManager instance, read once in the constructor.
        payManager = PaymentManager.getInstance();
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        payManager.register(mContext, logTag);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        payManager.unregister(logTag);
    }

    @Override
    public void gotoPayedPage() {
        super.gotoPayedPage();
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
    }

    @Override
    protected void onPaySuccessed() {
        super.onPaySuccessed();
        LogUtil.logInfo(logTag, "onPaySuccessed");
        // The event is posted on the UI thread after a 1500 ms delay, not at once.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
            }
        }, 1500);
    }

    protected int getBid() {
        return 309;
    }

    protected String getOrderId() {
        OfoOrder ofoOrder = OfoOrderHelper.getOrder();
        // With no current order the id is the empty string, not null.
        return ofoOrder != null ? ofoOrder.getOid() : "";
    }

    @Override
    protected void gotoDDCreditSignActivity(DDCreditParam param, int request) {
        super.gotoDDCreditSignActivity(param, request);
        // The URL is wrapped in a WebViewModel under the "web_view_model" extra. SINGLE_TOP reuses
        // the activity if it is already on top, and the result returns with the given request
        // code.
        Intent intent = new Intent(mContext, DDCreditSignActivity.class);
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = param.url;
        intent.putExtra("web_view_model", webViewModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, request);
    }
}
