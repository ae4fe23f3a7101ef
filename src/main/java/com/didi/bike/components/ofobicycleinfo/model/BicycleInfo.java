/*
 * Plain holder that carries display text from the presenter to the view; either field may be null.
 */
package com.didi.bike.components.ofobicycleinfo.model;

public class BicycleInfo {
    public String name;
    public String bicycleNo;
}
