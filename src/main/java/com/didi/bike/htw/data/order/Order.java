/*
 * Holds one ride order, either parsed from server JSON or built locally by OrderManager, and maps
 * its raw codes to a screen State. getState first resolves orderStatus together with completeType
 * into an OrderState. Only a finished order then consults payStatus to choose between paying and
 * paid.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.htw.baseservice.map.base.BHLatLng;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

    // 订单号
    public long orderId;
    @SerializedName("vehicleId")
    public String bikeId;
    // 订单开始时间
    public long startTime;

    @SerializedName("ridingTime")
    public long ridingTime;

    // 金额
    @SerializedName("cost")
    public long cost;
    // 订单状态
    @SerializedName("orderStatus")
    public int orderStatus;
    // 支付状态
    @SerializedName("payStatus")
    public int payStatus;
    // 结束类型
    @SerializedName("completeType")
    public int completeType;
    // 计费时间
    @SerializedName("feeTime")
    public long feeTime;

    // 支付流水号
    public String outTradeId;

    @SerializedName("distance")
    public double distance;
    @SerializedName("startLat")
    public double startLat;
    @SerializedName("startLng")
    public double startLng;
    @SerializedName("endLat")
    public double endLat;
    @SerializedName("endLng")
    public double endLng;

    // 行程途径点
    @SerializedName("coordinates")
    public ArrayList<BHLatLng> coordinates;

    // 扫码行程剩余时间
    public int remainTime;
    // 扫码车辆坐标
    public double vehicleLng;
    public double vehicleLat;

    // 记录订单是否恢复自历史行程
    private boolean mIsFromHistory;

    @SerializedName("bluetooth")
    public BlueTooth bluetooth;


    /**
     * Returns the numeric id as text, so an order whose id was never set yields "0".
     */
    public String getOrderId() {
        return String.valueOf(orderId);
    }

    public BlueTooth getBluetoothModel() {
        return bluetooth;
    }

    /**
     * Not public, so code outside this package and its subclasses gets orders from OrderManager's
     * newOrder methods or from parsed responses.
     */
    protected Order() {
    }

    public State getState() {
        // Example: orderStatus 6 with CANCELED_AFTER_LOCKED resolves to CLOSE and so returns
        // PayClose, while the same status with CANCELED_DEFAULT returns Timeout.
        OrderState os = OrderState.resolve(orderStatus, completeType);
        switch (os) {
            case NEW:
                return State.Unlocking;
            case BEGIN:
                return State.Riding;
            case CANCEL:
                return State.Timeout;
            case FINISH:
                // An unknown payStatus becomes NONE in fromCode and so shows as Pay; for example,
                // code 7 gives Pay.
                PayState state = PayState.fromCode(payStatus);
                switch (state) {
                    case NONE:
                        return State.Pay;
                    case UNPAID:
                        return State.Pay;
                    case PAYED:
                        return State.Paid;
                    default:
                        return State.PayClose;
                }
            case CLOSE:
                return State.PayClose;
        }
        // Reached when resolve gives None: an unknown orderStatus, or code 6 with a completeType
        // not listed in resolve.
        return State.None;
    }


}
