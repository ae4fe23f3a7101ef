/*
 * String keys for home page events. Publishers and subscribers match on the value, so each value
 * must stay distinct from the others.
 */
package com.didi.ofo.business.event;

public class OfoHomeEvent {

    public static final String HOME_SHADOW_FLING_TOP_TO_DOWN = "ofo_home_shadow_fling_top_to_down";

    public static final String HOME_INFO_WINDOW_SHOW = "ofo_home_info_window_show";

    public static final String HOME_INFO_WINDOW_HIDE = "ofo_home_info_window_hide";

    public static final String HOME_INPUT_SHOW = "ofo_home_input_show";

    public static final String HOME_INPUT_HIDE = "ofo_home_input_hide";

    /**
     * HOME_SHOW_MASK and HOME_HIDE_MASK hold the values input_shown and scanner_shown; subscribers
     * match those values, not the constant names.
     */
    public static final String HOME_SHOW_MASK = "ofo_home_input_shown";

    public static final String HOME_HIDE_MASK = "ofo_home_scanner_shown";

    /**
     * The home banner presenter publishes this with the notice's form label text as data.
     */
    public static final String HOME_FORM_LABEL = "ofo_home_form_label";

    public static final String HOME_PERMISSION_SUCCESS = "ofo_home_permission_result";

    public static final String HOME_MAP_REFRESH_PADDING = "ofo_home_map_refresh_padding";

    public static final String HOME_NEARBY_BICYCLES = "ofo_home_nearby_bycycles";

    public static final String HOME_SHOW_OPEN_QUALIFY_PAGE = "home_show_open_qualify_page";

    public static final String HOME_QUALIFY_OPEN_SHOW = "ofo_home_qualify_open_page";

    public static final String HOME_SHOW_QUALIFY_PAGE = "home_show_qualify_page";

    public static final String HOME_FROM_QUALIFY_PAGE_BACK = "home_show_qualify_page_back";

    /**
     * The home banner presenter fetches notice info again when this or HOME_WALLET_BACK arrives.
     */
    public static final String HOME_QUALIFY_SUCCESS = "home_qualify_success";

    public static final String HOME_SHOW_CASH_PAGE = "home_show_cash_page";

    public static final String HOME_WALLET_BACK = "home_wallet_back";

    public static final String HOME_INCLUDES_BEST_VIEW_REFRESH = "ofo_home_includes_best_view_refresh";

}
