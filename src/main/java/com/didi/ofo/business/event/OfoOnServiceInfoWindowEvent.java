/*
 * Event payload that carries a tag, a ride time and a price for the in-ride info window, together
 * with the key it is published under.
 */
package com.didi.ofo.business.event;

public final class OfoOnServiceInfoWindowEvent {
	public static final String SHOW_RIDE_INFO_WINDOW = "show_ride_info_window";
	public String tag;
	public long time;
	public double price;
	public OfoOnServiceInfoWindowEvent(String tag, long time, double price) {
		this.tag = tag;
		this.time = time;
		this.price = price;
	}
}
