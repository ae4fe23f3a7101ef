/*
 * Parses the gaptime key into repairTime, which is 0 when the key is absent.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnlockTime extends OfoBaseObject {
	public int repairTime;

	@Override
	protected void parse(JSONObject obj) {
		this.repairTime = obj.optInt("gaptime");
	}
}
