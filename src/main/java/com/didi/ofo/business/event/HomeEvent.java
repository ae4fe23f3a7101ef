/*
 * String keys for home-page events, shared by publishers and subscribers through EventPublisher:
 * OfoJsModule publishes HOME_SHOW_QUALIFY_PAGE, EVENT_CERT_SUCCESS and EVENT_DEPOSIT_SUCCESS. The
 * string value, not the field name, is what gets published, so a listener must match the value
 * exactly.
 */
package com.didi.ofo.business.event;

public class HomeEvent {

    public static final String HOME_SHOW_QUALIFY_PAGE = "home_show_qualify_page";
    public static final String HOME_WALLET_BACK = "home_wallet_back";
    /**
     * Its value extends HOME_SHOW_QUALIFY_PAGE's value with a suffix, so the two keys stay
     * distinct.
     */
    public static final String HOME_FROM_QUALIFY_PAGE_BACK = "home_show_qualify_page_back";
    public static final String HOME_SHADOW_FLING_TOP_TO_DOWN = "ofo_home_shadow_fling_top_to_down";
    public static final String HOME_MAP_REFRESH_PADDING = "ofo_home_map_refresh_padding";
    public static final String HOME_NEARBY_BICYCLES = "ofo_home_nearby_bycycles";
    public static final String HOME_PERMISSION_SUCCESS = "ofo_home_permission_result";
    public static final String HOME_INCLUDES_BEST_VIEW_REFRESH = "ofo_home_includes_best_view_refresh";
    public static final String HOME_INFO_WINDOW_SHOW = "ofo_home_info_window_show";
    public static final String HOME_INFO_WINDOW_HIDE = "ofo_home_info_window_hide";

    /**
     * Keys from here down use the bike_event_ prefix; the ones above use ofo_home_ or none.
     */
    public static final String EVENT_SHOW_CUSTOM_PAGE = "bike_event_show_custom_page";
    /**
     * 认证成功
     */
    public static final String EVENT_CERT_SUCCESS = "bike_event_cert_success";
    /**
     * 押金支付成功后
     */
    public static final String EVENT_DEPOSIT_SUCCESS = "bike_event_deposit_success";
    /**
     * 收起H5 的网页
     */
    public static final String EVENT_HIDE_WEB_PAGE = "bike_event_hide_web_page";

}
