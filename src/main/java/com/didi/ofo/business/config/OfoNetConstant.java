/*
 * Status codes and JSON keys for a second response format, where 200 means success and both 10003
 * and 401 mean the login is no longer valid.
 */
package com.didi.ofo.business.config;

/**
 * Constant
 */
public class OfoNetConstant {

    public static final int OK = 200;
    public static final int LOGIN_INVALID = 10003;

    public static final int LOGIN_INVALID_2 = 401;

    /**
     * These two negative codes have the same values as in OfoDidiNetConstant.
     */
    public static final int NO_DATA = -800;

    public static final int ERROR_INVALID_DATA_FORMAT = -900;

    public static final String ERROR_CODE = "code";
    public static final String ERROR_MSG = "message";
    public static final String BODY = "body";

}
