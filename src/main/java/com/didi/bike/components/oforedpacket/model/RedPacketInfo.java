/*
 * Plain holder for the icon, title, three tip texts and button label.
 */
package com.didi.bike.components.oforedpacket.model;

public class RedPacketInfo {
    public int iconResId;
    public String title;
    public String firstTip;
    public String thirdTip;
    public String scondTip;
    public String btnTxt;
}
