/*
 * Holds an unfinished order read from a JSON object: parse fills each field from the key of the
 * same name after the base class has parsed its own part, and the getters and setters pass values
 * through without checks.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnFinishedOrder extends OfoBaseObject {

	private String bicycleNo;
	private int repairTime;
	private String password;
	private String orderNo;
	private int orderStatus;
	private int packetId;
	private long totalTime;
	private double totalMoney;
	private int refreshTime;

	@Override
	protected void parse(JSONObject obj) {
		// super.parse receives the object before the null check, so a null object reaches it too;
		// a null object then leaves every field here unchanged.
		super.parse(obj);
		if (obj != null) {
			// A missing key falls back to the optX default: an empty string for text fields and 0
			// for the numeric ones.
			bicycleNo = obj.optString("bicycleNo");
			password = obj.optString("password");
			repairTime = obj.optInt("repairTime");
			orderNo = obj.optString("orderNo");
			orderStatus = obj.optInt("orderStatus");
			packetId = obj.optInt("packetId");
			totalTime = obj.optLong("totalTime");
			// The explicit 0 fallback matters because org.json's optDouble without one yields NaN
			// for a missing or non-numeric value.
			totalMoney = obj.optDouble("totalMoney", 0);
			refreshTime = obj.optInt("refreshTime");
		}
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

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public void setRepairTime(int repairTime) {
		this.repairTime = repairTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int status) {
		this.orderStatus = status;
	}

	public int getPacketId() {
		return packetId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
}
