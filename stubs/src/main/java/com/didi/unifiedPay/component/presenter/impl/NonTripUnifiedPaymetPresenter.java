package com.didi.unifiedPay.component.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.model.PayParam;

/**
 * Stand-in for the host unified payment SDK's non-trip cashier presenter (host billing service);
 * not part of the plug-in. No cashier is shown and nothing is charged: while added, it waits for
 * UnifiedPaySystem.completePayment (a test's own call) on its order (getOrderId()) and then
 * reports success through onPaySuccessed. Added, it names its order's trade (the PayParam under
 * "pay_param" in its arguments) to UnifiedPaySystem.
 */
public class NonTripUnifiedPaymetPresenter {
    protected Context mContext;
    protected String mBizType;
    private boolean added;

    private final UnifiedPaySystem.PaymentListener paymentListener = new UnifiedPaySystem.PaymentListener() {
        @Override
        public void onPaymentCompleted(String orderId) {
            if (added && orderId != null && orderId.equals(getOrderId())) {
                onPaySuccessed();
            }
        }
    };

    public NonTripUnifiedPaymetPresenter(Context context, FragmentManager fragmentManager, String bizType, IViewCallback viewCallback) {
        this.mContext = context;
        this.mBizType = bizType;
    }

    public void onAdd(Bundle bundle) {
        added = true;
        UnifiedPaySystem.addPaymentListener(paymentListener);
        PayParam payParam = bundle == null ? null : (PayParam) bundle.getSerializable("pay_param");
        if (payParam != null) {
            UnifiedPaySystem.setTradeId(getOrderId(), payParam.outTradeId);
        }
    }

    public void onRemove() {
        added = false;
        UnifiedPaySystem.removePaymentListener(paymentListener);
    }

    /** The host would open its paid page; nothing to show here. */
    public void gotoPayedPage() {
    }

    /** Told when the order is paid. */
    protected void onPaySuccessed() {
    }

    /** The host would open the credit-pay signing page; subclasses start it themselves. */
    protected void gotoDDCreditSignActivity(DDCreditParam param, int requestCode) {
    }

    protected int getBid() {
        return 0;
    }

    /** The order this cashier is for; null here. */
    protected String getOrderId() {
        return null;
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
