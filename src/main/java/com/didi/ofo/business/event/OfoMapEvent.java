/*
 * One event key for touches on the map, matched by its string value.
 */
package com.didi.ofo.business.event;

public class OfoMapEvent {
	public static final String OFO_TOUCH_MAP_EVENT = "ofo_touch_map_event";
}
