/** Stand-in for the host SDK's walking-route request (com.didi.sdk.map.walknavi.reversegeotop); not part of the plug-in. */
package com.didi.sdk.map.walknavi.reversegeotop;

/** Parameters of a walking-route / reverse-geocode request. */
public class ReverseParam {

    public int productid;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public String phoneNum;
    public boolean isFence;
    public int mapSdkType;
    public int mapType;
    public String accKey;
}
