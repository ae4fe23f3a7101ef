/*
 * String event keys for the departure unlock button's states and for map-drag feedback. Each
 * constant is only a name to publish under, and its own comment gives its meaning.
 */
package com.didi.ofo.business.event;

public class OfoDepartureEvent {
	/**开始开锁的btn状态*/
	public static final String DEPARTURE_SHOW = "ofo_departure_show";
	/**隐藏btn*/
	public static final String DEPARTURE_HIDE = "ofo_departure_hide";
	/**btn启用loading*/
	public static final String DEPARTURE_LOADING = "ofo_departure_loading";
	/**btn恢复正常状态*/
	public static final String DEPARTURE_FETCH_FAILED = "ofo_departure_fetch_failed";
	/**map开始滑动的事件名*/
	public static final String DEPARTURE_START_DRAGGING = "ofo_departure_start_dragging";
	/**拖动地图时等待dialog弹框的值变化事件*/
	public static final String DEPARTURE_ADDRESS_CHANGE = "ofo_departure_address_change";
}
