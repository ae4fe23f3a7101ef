/*
 * Order model that implements Order. Most fields are plain getters and setters, while unlockInfo
 * drives the lock queries: isOfflineLock, isGsmLock, getLockType and isLastFreeDeposit all read it
 * and fall back to false or LOCK_TYPE_MECHANICS when it is null. parse builds a new OfoUnlockInfo
 * from the same JSON object and copies the start and end coordinates. Every other field is filled
 * only through setters.
 */
package com.didi.ofo.business.model;

import com.didi.ofo.business.config.OfoLockType;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.onecar.data.order.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class OfoOrder extends OfoBaseObject implements Order{

    /**
     * Public and also reachable through accessors; hasRedPacket treats any value above 0 as a red
     * packet.
     */
    public int redPacketAmount;
    public int isSpecialAct;


    private int status;
    private float discountAmounts;
    private String bicycleNo;
    private String password;
    private float distance;
    private float money;
    private int repairTime;
    private long unlockTime;
    /**
     * Holds the top-level OfoGpsPoint type, not the class nested in BikeBusProtocolData. The list
     * starts empty, and setPath replaces the list reference rather than copying the list.
     */
    private List<OfoGpsPoint> path = new ArrayList<OfoGpsPoint>();
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    public OfoUnlockInfo unlockInfo;
    private int packetId;
    private String mOid;
    private int classify;
    private BikeBusProtocolData busData;
    private String outTradeId;

    private boolean isHistroy;

    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }

    /**
     * Only the value 1 counts; 0, 2 or a negative value gives false.
     */
    public boolean isSpecialAct() {
        return (isSpecialAct == 1) ? true : false;
    }

    public void setIsSpecialAct(int isSpecialAct) {
        this.isSpecialAct = isSpecialAct;
    }

    public int getRedPacketAmount() {
        return redPacketAmount;
    }

    public void setRedPacketAmount(int redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    /**
     * Writes the same mOid field as setOid.
     */
    public void setmOid(String mOid) {
        this.mOid = mOid;
    }

    public OfoUnlockInfo getUnlockInfo() {
        return unlockInfo;
    }

    public void setUnlockInfo(OfoUnlockInfo unlockInfo) {
        this.unlockInfo = unlockInfo;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setOid(String oid) {
        this.mOid = oid;
    }

    public String getOid() {
        return this.mOid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public float getDiscountAmounts() {
        return discountAmounts;
    }

    public void setDiscountAmounts(float discountMoney) {
        this.discountAmounts = discountMoney;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getBicycleNo() {
        return bicycleNo;
    }

    public void setBicycleNo(String bicycleNo) {
        this.bicycleNo = bicycleNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(int repairTime) {
        this.repairTime = repairTime;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public boolean isHistroy() {
        return isHistroy;
    }

    public void setHistroy(boolean histroy) {
        this.isHistroy = histroy;
    }

    public BikeBusProtocolData getBusData() {
        return busData;
    }

    public void setBusData(BikeBusProtocolData busData) {
        this.busData = busData;
    }

    public List<OfoGpsPoint> getPath() {
        return path;
    }

    public void setPath(List<OfoGpsPoint> path) {
        this.path = path;
    }

    // 锁类型 2、5 视为离线锁
    public boolean isOfflineLock() {
        boolean result = false;
        // A null unlockInfo gives false, and so does any lock type other than these two.
        if(unlockInfo != null && (unlockInfo.lockType == OfoLockType.LOCK_TYPE_OFF_LINE || unlockInfo.lockType == OfoLockType.LOCK_TYPE_URANUS)) {
            result = true;
        }
        return result;
    }

    public boolean isGsmLock() {
        boolean result = false;
        // Only gsmlock equal to 1 counts; for example 0 or 2 gives false.
        if(unlockInfo != null && unlockInfo.gsmlock==1) {
            result = true;
        }
        return result;
    }

    public int getLockType() {
        // Reported when unlockInfo is null, for example before parse or setUnlockInfo has run.
        int lockType = OfoLockType.LOCK_TYPE_MECHANICS;
        if(unlockInfo != null) {
            lockType = unlockInfo.lockType;
        }
        return lockType;
    }

    public boolean hasRedPacket() {
        // A zero or negative amount means no red packet.
        return redPacketAmount > 0? true:false;
    }

    public boolean isLastFreeDeposit() {
        boolean result = false;
        // False when unlockInfo is null.
        if(unlockInfo != null && unlockInfo.isLastFreePledge) {
            result = true;
        }
        return result;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        // The parent hook runs first; the fields below are then read from this same object, not
        // from a nested key.
        super.parse(jsonObject);
        if (jsonObject != null) {
            // Each parse replaces any earlier unlockInfo, including one given through
            // setUnlockInfo.
            this.unlockInfo = new OfoUnlockInfo();
            this.unlockInfo.parse(jsonObject);
            // Missing coordinates become NaN through optDouble, not 0.
            this.startLat = jsonObject.optDouble("startLat");
            this.startLng = jsonObject.optDouble("startLng");
            this.endLat = jsonObject.optDouble("endLat");
            this.endLng = jsonObject.optDouble("endLng");
        }
    }
}
