/*
 * Location and city holder where -1 marks unset values. isValid needs both coordinates set and
 * ignores the city.
 */
package com.didi.bike.htw.baseservice.map.base;

public class LocationInfo {

    public double lat = -1;
    public double lng = -1;
    public int cityId = -1;
    public String cityName = "";

    public boolean isValid() {

        return lat!= -1 && lng != -1;
    }
}
