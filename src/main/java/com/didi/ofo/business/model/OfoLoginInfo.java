/*
 * Login response model: parse copies token, oauthStatus and bondStatus, and missing keys give an
 * empty string or 0.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoLoginInfo extends OfoBaseObject {

	public String ofoToken;
	public int oAuthStatus;
	public int bondStatus;

    @Override
    protected void parse(JSONObject jsonObject) {
        ofoToken = jsonObject.optString("token");
        oAuthStatus = jsonObject.optInt("oauthStatus");
        bondStatus = jsonObject.optInt("bondStatus");
    }
}
