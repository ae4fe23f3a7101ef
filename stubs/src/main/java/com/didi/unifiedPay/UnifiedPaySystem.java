package com.didi.unifiedPay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.internal.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host unified payment SDK's entry point (host billing service); not part of the
 * plug-in. Every order's bill is unpaid (PayInfo.STATUS_UNPAID); only completePayment, a test's
 * own call, marks an order paid (and tells the open payment pages). The amount is the back end's:
 * once an order's trade id (PayParam.outTradeId) is known, from a bill request or the cashier, a
 * bill asks the back end at the address in the system property BILLING_URL_PROPERTY
 * (BackendServer.billingUrl()) for the trade's amount, and completePayment reports the trade paid
 * there, as the pay service tells the business back end. Without that setting or a trade id a bill
 * has no bill lines, unless a test sets them with setPayInfo. Bills are answered on the main
 * thread, as after a network call.
 */
public class UnifiedPaySystem {
    /** System property: the back end's billing address. */
    public static final String BILLING_URL_PROPERTY = "unifiedpay.billing.url";
    private static final Map<String, PayInfo> bills = new HashMap<>();
    /** Each order's trade id, as named while the billing address is set. */
    private static final Map<String, String> tradeIds = new HashMap<>();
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

    /** The order's trade id (PayParam.outTradeId), as a bill request or a cashier names it. */
    public static synchronized void setTradeId(String orderId, String outTradeId) {
        if (outTradeId != null && System.getProperty(BILLING_URL_PROPERTY) != null) {
            tradeIds.put(orderId, outTradeId);
        }
    }

    /** The bill held for the order; without bill lines, they get the back end's amount for its trade. */
    static synchronized PayInfo getPayInfo(String orderId, String outTradeId) throws IOException {
        setTradeId(orderId, outTradeId);
        PayInfo payInfo = getPayInfo(orderId);
        String tradeId = tradeIds.get(orderId);
        if (tradeId != null && payInfo.billBasic == null) {
            BasicBill bill = new BasicBill();
            bill.totalFee = askBackEnd("bill", tradeId).get("totalFee").getAsDouble();
            payInfo.billBasic = bill;
        }
        return payInfo;
    }

    /** The body of the back end's billing reply about the trade. */
    private static JsonObject askBackEnd(String what, String outTradeId) throws IOException {
        URL url = new URL(System.getProperty(BILLING_URL_PROPERTY) + "/" + what + "?out_trade_id="
                + URLEncoder.encode(outTradeId, "UTF-8"));
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = new JsonParser().parse(in).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) {
                throw new IOException(reply.get("message").getAsString());
            }
            return reply.getAsJsonObject("body");
        }
    }

    /** Marks the order paid (a test's own call), reports its trade paid to the back end, and tells the payment listeners. */
    public static void completePayment(String orderId) {
        getPayInfo(orderId).payStatus = PayInfo.STATUS_PAID;
        String tradeId;
        synchronized (UnifiedPaySystem.class) {
            tradeId = tradeIds.get(orderId);
        }
        if (tradeId != null) {
            try {
                askBackEnd("paid", tradeId);
            } catch (IOException e) {
                throw new IllegalStateException("The back end did not take the payment of " + tradeId, e);
            }
        }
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
        tradeIds.clear();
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
            final String tradeId = payParam == null ? null : payParam.outTradeId;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        try {
                            callback.onSuccess(UnifiedPaySystem.getPayInfo(id, tradeId));
                        } catch (IOException e) {
                            callback.onFail(new com.didi.unifiedPay.sdk.net.Error(-1, e.getMessage()));
                        }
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
