/*
 * Full order detail, read from the nested data object after the parent parse. Besides copying
 * scalar fields, it advances status from the two durations, takes lockType from the lock object,
 * and keeps only path points whose coordinates are both positive.
 */
package com.didi.ofo.business.model;

import com.didi.ofo.business.config.OfoConstant;
import com.didi.ofo.business.model.OfoGpsPoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfoOrderDetail extends OfoDidiBaseObject {

	public String outTradeId;
	public int packetId;
	public int classify; //订单类型 0 普通订单 1 为拖车的订单
	public float discountAmounts;
	public float money;
	public int distance;
	public String bicycleNo;
	public String password;
	public int status; // 订单状态
	public int repairTime;//设置自动锁车时间
	public long unlockTime;//实际使用了时长
	public List<OfoGpsPoint> path = new ArrayList<OfoGpsPoint>();
	public double startLat;
	public double startLng;
	public double endLat;
	public double endLng;
	public String payment;
	public int gsmlock;
	public int lockType;
	public boolean isLastFreePledge; //是否是免费押金的最后一次
	public int isRedPacketArea;  //1:未使用失效但在价格体系内 2:使用后免计费  null默认：未使用失效红包已计费
    public String redPacketNotice ;  //红包通知文案，联合isRedPacketArea一起展示

	@Override
    protected void  parse(JSONObject jsonObject) {
		super.parse(jsonObject);
		if(jsonObject != null){
			JSONObject jObj = jsonObject.optJSONObject("data");

			// Without data every field keeps its default, including status 0 and an empty path.
			if (jObj != null) {

                this.outTradeId = jObj.optString("out_trade_id");
                this.status = jObj.optInt("status");
                this.packetId = jObj.optInt("packetId");
                this.classify = jObj.optInt("classify");

                // When the key is missing the has() check keeps the earlier value; a number that
                // is present passes through BigDecimal to float, so 1.5 becomes 1.5f.
                if (jObj.has("discountAmounts")) {
                    this.discountAmounts = new BigDecimal(jObj.optDouble("discountAmounts")).floatValue();
                }
                this.distance = jObj.optInt("distance");
                if (jObj.has("money")) {
                    this.money = new BigDecimal(jObj.optDouble("money")).floatValue();
                }
                this.bicycleNo = jObj.optString("bicycleNo");

                this.password = jObj.optString("password");
                this.repairTime = jObj.optInt("repairTime");
                this.unlockTime = jObj.optLong("unlockTime");
                // 状态为10且使用时长不小于自动锁车时间时，状态置为11
                if (status == OfoConstant.ORDER_UNLOCK && unlockTime >= repairTime) {
                    status = OfoConstant.ORDER_ON_SERVICE;
                }

                this.startLat = jObj.optDouble("startLat");
                this.startLng = jObj.optDouble("startLng");
                this.endLat = jObj.optDouble("endLat");
                this.endLng = jObj.optDouble("endLng");
                this.payment = jObj.optString("payment");
                this.gsmlock = jObj.optInt("isGsmLock");
                // Only isLast equal to 1 sets the flag; a missing key or any other value gives
                // false.
                this.isLastFreePledge = jObj.optInt("isLast", 0) == 1 ? true : false;
                this.isRedPacketArea = jObj.optInt("isRedPacketArea");
                this.redPacketNotice = jObj.optString("redPacketNotice");

                // lockType stays 0 when no lock object is sent.
                if (jObj.optJSONObject("lock")!= null)
                	this.lockType = jObj.optJSONObject("lock").optInt("type");

                if (jObj.has("path")) {
                    JSONArray pathArray = jObj.optJSONArray("path");
                    for(int i=0;i<pathArray.length();i++){
                        JSONObject pointJson = pathArray.optJSONObject(i);
                        if(pointJson != null){
                            OfoGpsPoint gps = new OfoGpsPoint();
                            gps.latitude = pointJson.optDouble("latitude");
                            gps.longitude = pointJson.optDouble("longitude");
                            // Drops points at or below 0 on either axis, and also missing ones
                            // read as NaN, because NaN > 0 is false; for example (0, 116.3) is
                            // skipped.
                            if(gps.latitude > 0 && gps.longitude>0){
                            	this.path.add(gps);
                            }
                        }
                    }
                }
            }
		}
    }

}
