/*
 * String keys for events posted on the app's event bus and for home page features.
 * BikeOperateRegionManager posts BIKE_REGION_AREA after every region request, whether it succeeds
 * or fails.
 */
package com.didi.bike.htw.data.common;

public class BikeEventConstant {
    // home 头部功能 最佳视角
    public static final String HOME_BEST_VIEW = "htw_home_best_view";

    // 附近车辆信息
    public static final String HOME_NEARBY_BICYCLES = "htw_home_nearby_bycycles";

    // 事件总线 监听订单状态 及 订单详情
    public static final String EVENT_ORDER_STATUS = "polling_order_status";
    /**
     * Paired with EVENT_ORDER_STATUS, under its own key for the failure case.
     */
    public static final String EVENT_ORDER_STATUS_FAIL = "polling_order_status_FAIL";
    public static final String EVENT_ORDER_DETAIL_GET = "on_order_detail_get";

    // 事件总线 home页 状态改变
    public static final String BIKE_HOME_STATUS_CHANGE = "htw_order_status_change";

    // 事件总线 区域范围数据
    public static final String BIKE_REGION_AREA = "htw_region_area";

    // 事件总线 证件认证状态改变
    public static final String BIKE_HOME_QUALIFY_CHANGE = "htw_qualify_change";

    public static final String BIKE_TOKEN_EXPIRE = "htw_token_expire";

    public static final String BIKE_LOGOUT = "htw_logout";

    public static final String UNLOCK_CHANGE_TITLE = "htw_unlocking_title_change";

    public static final String BIKE_DO_RECOVERY = "htw_do_recovery";
}
