package com.didi.unifiedPay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.internal.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.PayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host unified payment SDK's entry point (host billing service); not part of the
 * plug-in. There is no billing server: every order is unpaid (PayInfo.STATUS_UNPAID, no bill
 * lines) unless a test or example supplies its bill with setPayInfo; only completePayment, a
 * test's own call, marks an order paid (and tells the open payment pages). Bills are answered on
 * the main thread, as after a network call.
 */
public class UnifiedPaySystem {
    private static final Map<String, PayInfo> bills = new HashMap<>();
    private static final CopyOnWriteArrayList<PaymentListener> paymentListeners = new CopyOnWriteArrayList<>();

    public static IUnifiedPayApi createUnifiedPay(Context context, boolean inTrip, boolean isOnline) {
        return new Api();
    }

    /** Sets the bill the billing service holds for the order (a test's setting). */
    public static synchronized void setPayInfo(String orderId, PayInfo payInfo) {
        bills.put(orderId, payInfo);
    }

    /** The bill held for the order: the one set, or a new unpaid one. */
    public static synchronized PayInfo getPayInfo(String orderId) {
        PayInfo payInfo = bills.get(orderId);
        if (payInfo == null) {
            payInfo = new PayInfo();
            payInfo.payStatus = PayInfo.STATUS_UNPAID;
            bills.put(orderId, payInfo);
        }
        return payInfo;
    }

    /** Marks the order paid (a test's own call) and tells the payment listeners. */
    public static void completePayment(String orderId) {
        getPayInfo(orderId).payStatus = PayInfo.STATUS_PAID;
        for (PaymentListener l : paymentListeners) {
            l.onPaymentCompleted(orderId);
        }
    }

    public static synchronized boolean isPaid(String orderId) {
        PayInfo payInfo = bills.get(orderId);
        return payInfo != null && payInfo.payStatus == PayInfo.STATUS_PAID;
    }

    /** Forgets every bill. */
    public static synchronized void reset() {
        bills.clear();
    }

    public static void addPaymentListener(PaymentListener listener) {
        paymentListeners.addIfAbsent(listener);
    }

    public static void removePaymentListener(PaymentListener listener) {
        paymentListeners.remove(listener);
    }

    /** Told when completePayment marks an order paid. */
    public interface PaymentListener {
        void onPaymentCompleted(String orderId);
    }

    private static class Api implements IUnifiedPayApi {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String orderId;
        private PayParam payParam;
        private boolean destroyed;

        @Override
        public void init(int bizId, String orderId, FragmentManager fragmentManager) {
            this.orderId = orderId;
        }

        @Override
        public void setPayParam(PayParam param) {
            this.payParam = param;
        }

        @Override
        public void getPayInfo(final PayServiceCallback<PayInfo> callback) {
            final String id = orderId;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        callback.onSuccess(UnifiedPaySystem.getPayInfo(id));
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }
}
