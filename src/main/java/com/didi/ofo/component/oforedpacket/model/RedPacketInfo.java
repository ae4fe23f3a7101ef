/*
 * Plain data holder for the red-packet card's title, icon resource, three tip lines and button
 * text.
 */
package com.didi.ofo.component.oforedpacket.model;

public class RedPacketInfo {

    public String title;
    public int iconResId;
    public String firstTip;
    public String scondTip;
    public String thirdTip;
    public String btnTxt;

}
