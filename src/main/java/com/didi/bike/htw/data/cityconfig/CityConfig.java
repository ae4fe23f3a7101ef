/*
 * Per-city settings returned by the cityConfig api; the interval fields keep their initializer
 * values when the reply lacks them.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class CityConfig {
    @SerializedName("isCitySupport")
    public int isCitySupport;

    /**
     * 行程中刷新订单信息间隔
     */
    @SerializedName("ridingInfoRefreshInterval")
    public int ridingInfoRefreshInterval = 30; // 默认30秒

    /**
     * 行程中刷新用户行程状态间隔
     */
    @SerializedName("ridingOrderCheckInterval")
    public int ridingOrderCheckInterval = 10; // 默认10秒

    /**
     * 开锁等待时间
     */
    @SerializedName("unlockWaitingTime")
    public int unlockWaitingTime = 60; // 默认60s

    /**
     * 开锁中banner信息
     */
    @SerializedName("unlockingOperMsg")
    public String unlockingOperMsg;

    /**
     * 开锁成功banner信息
     */
    @SerializedName("unlockScdOperMsg")
    public String unlockScdOperMsg;
}
