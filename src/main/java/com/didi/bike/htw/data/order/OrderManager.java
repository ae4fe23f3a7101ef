/*
 * Keeps a single current Order for the app and refreshes it from the server. Each request method
 * builds a request object and sends it through HttpManager. Its success handler writes the result
 * into the shared order field and then notifies the caller's callback; the status and detail
 * handlers also dispatch an EventDispatcher event. requestOrderDetail with id 0, finishOrder and
 * getOutTradeId read the held order's id, so an order must first be set, recovered, fetched or
 * created with newOrder(long).
 */
package com.didi.bike.htw.data.order;

import android.content.Context;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.map.MapService;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.EventDispatcher;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.TextUtil;

/**
 * 该类用于对当前Order状态的维护，Order恢复和保存
 */

public class OrderManager {
    /**
     * The shared current order. It is null until set, recovered, fetched in detail or created by
     * newOrder(long), and clear resets it to null.
     */
    private Order order;

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return SingletonHolder.instance;
    }

    public interface RecoveryCallback {
        void onRecoveryOrderGet(Order order);

        void onFail();
    }

    public interface StatusCallback {
        void onOrderStatusGet(Order order);

        void onFail();
    }

    public interface DetailCallback {
        void onOrderDetailGet(Order order);

        void onFail();
    }

    public interface FinishOrderCallback {
        void onOutTradeIdGet(Order order);

        void onFail(int code);
    }

    // 注意！！！保存Order到OrderManager
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * 获取当前订单
     */
    public Order getOrder() {
        return this.order;
    }


    public long getOid() {
        // Returns 0 when no order is held, so a caller can't tell "no order" from an order whose
        // id is 0.
        return this.order != null ? order.orderId : 0;
    }

    public String getBikeId() {
        return this.order.bikeId;
    }

    public void clear() {
        this.order = null;
    }

    /**
     * 构造一个末拖单
     *
     * @return 订单
     */
    public Order newOrder(TripHistory his) {
        // Builds a detached order from the history fields only. Unlike newOrder(long), it is not
        // stored as current, and its completeType stays 0.
        Order order = new Order();
        order.orderId = his.orderId;
        order.startTime = his.startTime;
        order.ridingTime = his.ridingTime;
        order.cost = his.cost;
        order.orderStatus = his.orderStatus;
        order.payStatus = his.payStatus;
        return order;
    }

    /**
     * 构造一个末拖单
     *
     * @return 订单
     */
    public Order newOrder(long orderId, int orderStatus, int payStatus) {
        // Also detached: the caller must pass it to setOrder for it to become the current order.
        Order order = new Order();
        order.orderId = orderId;
        order.orderStatus = orderStatus;
        order.payStatus = payStatus;
        return order;
    }

    /**
     * 构造一个末拖单
     *
     * @param orderId 订单id
     * @return 订单
     */
    public Order newOrder(long orderId) {
        // This overload does replace the current order, dropping any previous one; startMock
        // relies on this.
        this.order = new Order();
        order.orderId = orderId;
        return order;
    }

    private Order convertRecoveryOrder(RecoveryOrder src) {
        // Missing recovery fields become the -1 codes, so an absent orderStatus later resolves to
        // State.None and an absent payStatus to PayState.NONE.
        Order order = new Order();
        order.orderId = src.orderId;
        order.orderStatus = src.orderStatus != null
                ? src.orderStatus
                : OrderState.None.code;
        order.payStatus = src.payStatus != null
                ? src.payStatus
                : PayState.NONE.code;
        return order;
    }

    /**
     * 请求订单恢复
     */
    public void requestRecoveryOrder(final RecoveryCallback cb) {
        // Without a login nothing is sent and neither callback runs.
        if (!LoginFacade.isLoginNow()) {
            return;
        }
        OrderRecoveryReq request = new OrderRecoveryReq();
        HttpManager.getInstance().performRequest(request, new HttpCallback<RecoveryOrder>() {

            @Override
            public void onSuccess(RecoveryOrder recoveryOrder) {
                handleRecoveryOrder(recoveryOrder);
            }

            public void handleRecoveryOrder(RecoveryOrder ro) {
                // The recovered order, with only its id and two status codes filled, replaces the
                // current one before the callback runs, so getOrder already returns it inside the
                // callback.
                Order order = convertRecoveryOrder(ro);
                OrderManager.getInstance().setOrder(order);
                if (cb != null) {
                    cb.onRecoveryOrderGet(order);
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                if (cb != null) {
                    cb.onFail();
                }
            }
        });
    }

    /**
     * 获取最新的状态
     *
     * @param cb 回调
     */
    public void requestOrderStatus(final long orderId, final StatusCallback cb) {
        OrderStatusReq request = new OrderStatusReq();
        request.orderId = orderId;
        HttpManager.getInstance().performRequest(request, new HttpCallback<OrderStatus>() {
            @Override
            public void onSuccess(OrderStatus status) {
                applyOrderStatus(status);
            }

            public void applyOrderStatus(OrderStatus status) {
                // Updates the held order in place rather than replacing it, so fields set earlier,
                // such as coordinates or outTradeId, are kept. If no order is held, the reply is
                // dropped and neither the callback nor the event fires.
                Order order = OrderManager.this.getOrder();
                if (order != null) {
                    order.payStatus = status.payStatus;
                    order.completeType = status.completeType;
                    order.orderStatus = status.orderStatus;
                    if (cb != null) {
                        cb.onOrderStatusGet(order);
                    }
                    EventDispatcher.getInstance().dispatch("polling_order_status", order);
                }

            }

            @Override
            public void onFail(int errno, String msg) {
                if (cb != null) {
                    cb.onFail();
                }
                // The failure event fires whether or not a callback was given.
                EventDispatcher.getInstance().dispatch("polling_order_status_FAIL");
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param cb 回调
     */
    public void requestOrderDetail(long orderId, final DetailCallback cb) {
        OrderDetailReq request = new OrderDetailReq();
        // An orderId of 0 means the current order; for example, requestOrderDetail(0, cb) with
        // order 42 held asks for 42.
        final long requestedOrderId = orderId == 0 ? order.orderId : orderId;
        request.orderId = requestedOrderId;
        HttpManager.getInstance().performRequest(request, new HttpCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                handleOrderDetail(order);
            }

            public void handleOrderDetail(Order order) {
                // The parsed order replaces the held one. Its id is then overwritten with the
                // requested id, so it matches what was asked even if the reply lacks an orderId.
                OrderManager.this.order = order;
                OrderManager.this.order.orderId = requestedOrderId;
                if (cb != null) {
                    cb.onOrderDetailGet(OrderManager.this.order);
                }
                EventDispatcher.getInstance().dispatch("on_order_detail_get", order);
            }

            @Override
            public void onFail(int errno, String msg) {
                if (cb != null) {
                    cb.onFail();
                }
            }
        });
    }

    /**
     * 结束订单
     *
     * @param cb  回调
     */
    public void finishOrder(Context ctx, final FinishOrderCallback cb) {
        final FinishOrderReq req = new FinishOrderReq();
        // Without a held order, nothing is sent and no callback runs.
        if (order == null) {
            return;
        }
        req.cityId = LocationController.getCityId(ctx);
        req.destName = LocationController.getCurrentAddress();
        req.orderId = this.order.orderId;
        MapService mapService = ServiceManager.getInstance().getService(ctx, MapService.class);
        // The end point is the map service's current location, sent together with the city id and
        // address from LocationController.
        req.endLat = mapService.getLocationInfo().lat;
        req.endLng = mapService.getLocationInfo().lng;
        HttpManager.getInstance().performRequest(req, new HttpCallback<FinishOrderResult>() {
            @Override
            public void onSuccess(FinishOrderResult r) {
                applyOutTradeResult(r);
            }

            public void applyOutTradeResult(FinishOrderResult r) {
                // Writes the serial number and the sent end point onto whichever order is held
                // when the reply arrives.
                OrderManager.this.order.outTradeId = r.outTradeId;
                OrderManager.this.order.endLat = req.endLat;
                OrderManager.this.order.endLng = req.endLng;
                if (cb != null) {
                    cb.onOutTradeIdGet(getOrder());
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                if (cb != null) {
                    // Passes the server error number on, so the caller can tell kinds of failure
                    // apart.
                    cb.onFail(errno);
                }
            }
        });
    }

    /***
     * 获取支付流水号
     */
    public void getOutTradeId(final OutTradeIdCallBack callBack) {
        final OutTradeIdReq req = new OutTradeIdReq();
        req.orderId = order.orderId;
        HttpManager.getInstance().performRequest(req, new HttpCallback<OutTradeIdResp>() {
            @Override
            public void onSuccess(OutTradeIdResp outTradeIdResp) {
                handleOutTradeIdResp(outTradeIdResp);
            }

            public void handleOutTradeIdResp(OutTradeIdResp outTradeIdResp) {
                // A null reply or an empty serial number is reported as a failure, and the held
                // order keeps its previous outTradeId.
                if (null != outTradeIdResp && !TextUtil.isEmpty(outTradeIdResp.outTradeId)) {
                    OrderManager.this.order.outTradeId = outTradeIdResp.outTradeId;
                    if (callBack != null) {
                        callBack.onSuccess(outTradeIdResp.outTradeId);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail();
                    }
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        });
    }

    public interface OutTradeIdCallBack {
        void onSuccess(String outTradeId);

        void onFail();
    }

    /**
     * Lazy holder: the JVM initializes this class once, on the first getInstance call, and so
     * creates the single instance then.
     */
    private static class SingletonHolder {
        private static OrderManager instance = new OrderManager();
    }

}
