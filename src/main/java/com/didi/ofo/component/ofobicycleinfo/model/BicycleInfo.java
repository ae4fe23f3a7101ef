/*
 * Plain holder passed from presenter to view; either field may be left null.
 */
package com.didi.ofo.component.ofobicycleinfo.model;

public class BicycleInfo {

    /** 车辆名 */
    public String name;

    /** 车辆编号 */
    public String bicycleNo;
}
