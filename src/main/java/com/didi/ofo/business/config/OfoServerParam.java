/*
 * Parameter and header names sent in server requests, kept in one place so each key is spelled the
 * same way everywhere.
 */
package com.didi.ofo.business.config;

/**
 * Constant
 */
public class OfoServerParam {

    public static final String PARAM_CITYID = "cityid";

    public static final String PARAM_MAP_TYPE = "mapType";

    public static final String PARAM_LATITUDE = "latitude";

    public static final String PARAM_LONGITUDE = "longitude";

    public static final String PARAM_DATA_TYPE = "datatype";

    public static final String PARAM_OFO_ORDER_ID = "order_id";

    public static final String PARAM_ORDER_NO = "orderNo";

    /**
     * Three different names relate to the token: ofo_token, token, and the Authorization header
     * below.
     */
    public static final String PARAM_OFO_TOKEN = "ofo_token";

    public static final String PARAM_HEADER_AUTHORIZATION = "Authorization";

    public static final String PARAM_TOKEN = "token";

    public static final String PARAM_APP_VERSION = "appversion";

    public static final String PARAM_VCODE = "vcode";

    public static final String PARAM_BICYCLE_NO = "bicycleNo";
}
