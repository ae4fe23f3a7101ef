/*
 * Result codes and JSON field names for one response format, in which errno 0 means success and
 * the negative codes mark missing data or an unreadable format.
 */
package com.didi.ofo.business.config;

/**
 * Constant
 */
public class OfoDidiNetConstant {
    public static final int INVALID_TOKEN = 101;

    public static final int TOKEN_FAILED = 1011;

    public static final int OK = 0;

    public static final int NO_DATA = -800;

    public static final int ERROR_INVALID_DATA_FORMAT = -900;

    public static String ERROR_CODE = "errno";

    public static String ERROR_MSG = "errmsg";

    public static String ERROR = "error";

    public static String TIME_OFFSET = "timeoffset";
}
