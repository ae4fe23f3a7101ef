/*
 * Carries one ride-info update in public fields that the constructor sets once; tag travels
 * alongside time, price and metre unchanged.
 */
package com.didi.bike.htw.biz.event;

/**
 * Payload sent with "htw_show_ride_info_window": the ride's time, price and distance in metres.
 */
public class BikeOnServiceInfoWindowEvent {
    public String tag;
    public long time;
    public double price;
    public double metre;

    public BikeOnServiceInfoWindowEvent(String tag, long time, double price, double metre) {
        this.tag = tag;
        this.time = time;
        this.price = price;
        this.metre = metre;
    }
}
