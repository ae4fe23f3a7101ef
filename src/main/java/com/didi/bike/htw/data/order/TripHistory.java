/*
 * One entry of the trip history list, parsed from JSON. toOrder turns it into an Order through
 * OrderManager without making that order current. It copies the id, start time, riding time, cost
 * and both status codes.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

/**
 * 行程历史相关信息(非行程详情)
 */
public class TripHistory {

    // 订单
    @SerializedName("orderId")
    public long orderId;

    // 开始时间戳
    @SerializedName("startTime")
    public long startTime;

    // 计费时间
    @SerializedName("ridingTime")
    public long ridingTime;

    // 金额
    @SerializedName("cost")
    public long cost;

    // 状态
    @SerializedName("orderStatus")
    public int orderStatus;

    // 支付状态
    @SerializedName("payStatus")
    public int payStatus;

    public Order toOrder() {
        return OrderManager.getInstance().newOrder(this);
    }
}
