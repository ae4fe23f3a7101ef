/*
 * Mutable event object that carries a tag, a latitude and a longitude. The constructor sets all
 * three, and the fields stay public so they can be changed later.
 */
package com.didi.ofo.business.event;

/**
 * Payload of "ofo_on_service_car_sliding_event": the rendered bike's tag and its position.
 */
public final class OfoOnServiceCarSlidingEvent {
	public String tag;
	public double lat;
	public double lng;

	public OfoOnServiceCarSlidingEvent(String tag, double lat, double lng) {
		this.tag = tag;
		this.lat = lat;
		this.lng = lng;
	}
}
