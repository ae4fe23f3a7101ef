/*
 * Loads an order for recovery through OrderManager and reports the outcome on a Callback. The
 * no-argument doRecovery first asks the server for a recoverable order. If one with a positive id
 * comes back, it chains into doRecovery(orderId, callback), which fetches the order detail. For
 * orders in the Pay, Paid or PayClose states, an outTradeId request must succeed before success is
 * reported. A static flag, written by setShouldDoRecovery and read by shouldDoRecovery, is shared
 * across all instances.
 */
package com.didi.bike.htw.biz.recovery;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.State;
import com.didi.onecar.utils.NumberUtil;

public class BikeRecoveryManager {
    private static final String TAG = "BikeRecoveryManager";

    /**
     * onFail receives true when a response arrived but held no order with a positive id, and false
     * when a request itself failed.
     */
    public interface Callback {
        void onSuccess(Order order);
        void onFail(boolean hasActive);
    }

    /**
     * Static, so every instance and caller sees the same value; it stays false until
     * setShouldDoRecovery is called.
     */
    private static boolean recoveryFlag = false;

    public void doRecovery(final Callback callback) {
        LogHelper.d(TAG, "do recovery");
        OrderManager.getInstance().requestRecoveryOrder(new OrderManager.RecoveryCallback() {
            @Override
            public void onRecoveryOrderGet(Order order) {
                if (order != null && order.orderId > 0) {
                    // The id passed on comes from getOrderId through NumberUtil.toLong, while the
                    // check above reads the orderId field directly.
                    doRecovery(NumberUtil.toLong(order.getOrderId()), callback);
                } else {
                    notifyRecoveryFailWithFlag(callback, true);
                }
            }

            @Override
            public void onFail() {
                notifyRecoveryFail(callback);
            }
        });
    }

    /**
     * Both failure helpers tolerate a null callback, so callers may pass null when they do not
     * need the result.
     */
    private void notifyRecoveryFail(Callback callback) {
        LogHelper.d(TAG, "recovery fail");
        if (callback != null) {
            callback.onFail(false);
        }
    }

    private void notifyRecoveryFailWithFlag(Callback callback, boolean flag) {
        LogHelper.d(TAG, "recovery fail");
        if (callback != null) {
            callback.onFail(flag);
        }
    }

    public void doRecovery(long orderId, final Callback callback) {
        LogHelper.d(TAG, "do recovery for " + orderId);
        OrderManager.getInstance().requestOrderDetail(orderId, new OrderManager.DetailCallback() {
            @Override
            public void onOrderDetailGet(final Order order) {
                if (order != null && order.orderId > 0) {
                    State orderState = order.getState();
                    if (orderState == State.Pay ||
                            orderState == State.Paid ||
                            orderState == State.PayClose) {// 如果是待付款状态，需要补齐outTradeId信息
                        OrderManager.getInstance().getOutTradeId(new OrderManager.OutTradeIdCallBack() {
                            @Override
                            public void onSuccess(String outTradeId) {
                                notifyRecoverySuccess(order, callback);
                            }

                            @Override
                            public void onFail() {
                                notifyRecoveryFail(callback);
                            }
                        });
                    } else {
                        // Orders in any other state are reported right away, without the extra
                        // request.
                        notifyRecoverySuccess(order, callback);
                    }
                } else {
                    // A null order or a non-positive id counts as a response without an active
                    // order, so hasActive is true.
                    notifyRecoveryFailWithFlag(callback, true);
                }
            }

            @Override
            public void onFail() {
                notifyRecoveryFail(callback);
            }
        });
    }

    private void notifyRecoverySuccess(Order order, Callback callback) {
        LogHelper.d(TAG, "recovery success");
        if (callback != null) {
            callback.onSuccess(order);
        }
    }

    public static void setShouldDoRecovery(boolean shouldDo) {
        recoveryFlag = shouldDo;
    }

    public static boolean shouldDoRecovery() {
        return recoveryFlag;
    }

    /**
     * Skips the detail fetch and only requests outTradeId for an order the caller already has; the
     * same order object is passed back on success.
     */
    public void recoverForPay(final Order order, final Callback callback) {
        OrderManager.getInstance().getOutTradeId(new OrderManager.OutTradeIdCallBack() {
            @Override
            public void onSuccess(String outTradeId) {
                notifyRecoverySuccess(order, callback);
            }

            @Override
            public void onFail() {
                notifyRecoveryFail(callback);
            }
        });
    }
}
