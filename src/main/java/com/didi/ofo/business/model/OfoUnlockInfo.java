/*
 * Holds the result of an unlock request, parsed from a JSON object whose optional nested lock
 * object supplies lockType, btAddress and btToken from its type, mac and token keys.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnlockInfo extends OfoBaseObject {

    public String bicycleNo;
    public String btAddress;
    public String btToken;
    /**
     * Keeps its default of 1 only when the response has no lock object; a lock object without a
     * type key sets it to 0.
     */
    public int lockType = 1; // 终端类型
    public int repairTime;
    public long unlockTime;
    public String password;
    public String payment;
    public String orderNo;
    public int gsmlock;
    public int isRedPacketArea;
    public String redPacketNotice;

    @Override
    protected void parse(JSONObject obj) {
        bicycleNo = obj.optString("bicycleNo");
        password = obj.optString("password");
        repairTime = obj.optInt("repairTime");
        unlockTime = obj.optLong("unlockTime");
        payment = obj.optString("payment");
        orderNo = obj.optString("orderNo");
        // The key read here is isGsmLock, not gsmlock.
        gsmlock = obj.optInt("isGsmLock");
        isRedPacketArea = obj.optInt("isRedPacketArea");
        redPacketNotice = obj.optString("redPacketNotice");
        // True only when isLast is exactly 1; an absent key or any other value gives false.
        isLastFreePledge = (obj.optInt("isLast", 0) == 1);
        if (obj.optJSONObject("lock") != null) {
            JSONObject lockJson = obj.optJSONObject("lock");
            lockType = lockJson.optInt("type");
            btAddress = lockJson.optString("mac");
            btToken = lockJson.optString("token");
        }
    }

    public boolean isLastFreePledge;
}
