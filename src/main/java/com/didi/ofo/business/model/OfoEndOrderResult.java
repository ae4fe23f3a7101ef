/*
 * Result of ending an order. After the parent parse, fields are read from the nested data object,
 * and redpacket.reward and coupon.dayOfFirstRide are read only when those keys exist; a missing
 * data object leaves every field at its default.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoEndOrderResult extends OfoDidiBaseObject {

    public String outTradeId;
    public int needPay;
    public int distance;
    public int unlockTime;
    public int isRepairOrder;
    public int redPacketAmount;
    public int isSpecialAct;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject != null) {
            JSONObject jObj = jsonObject.optJSONObject("data");

            if (jObj != null) {
                outTradeId = jObj.optString("out_trade_id");
                // The explicit default 0 matches what the plain optInt calls give, so a missing
                // needPay reads as 0.
                needPay = jObj.optInt("needPay", 0);
                distance = jObj.optInt("distance");
                // The server's time key fills unlockTime.
                unlockTime = jObj.optInt("time");
                isRepairOrder = jObj.optInt("is_repair_order");

                if (jObj.has("redpacket")) {
                    redPacketAmount = jObj.optJSONObject("redpacket").optInt("reward");
                }
                if (jObj.has("coupon")) {
                    isSpecialAct = jObj.optJSONObject("coupon").optInt("dayOfFirstRide");
                }
            }
        }

    }


}
