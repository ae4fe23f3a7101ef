/*
 * Shared app constants: a customer service number in dialable and spaced display form, a time
 * limit in milliseconds, and integer order status codes.
 */
package com.didi.ofo.business.config;

/**
 * Constant
 */
public class OfoConstant {
    public static String SERVICE_TEL_LINE_NUMBER = "4001507507";
    public static String SERVICE_TEL_LINE_NUMBER_DIALOG_TXT = "400 150 7507";

    public static final long LIMIT_BEST_VIEW_TIME = 15000l;


    /**
     * Order status codes; the two repair-report states (40 and 41) fall between ORDER_REPAIRED and
     * ORDER_UNPAY in value.
     */
    public static final int ORDER_UNLOCK = 10;
    public static final int ORDER_ON_SERVICE = 11;
    public static final int ORDER_REPAIRED = 20;
    public static final int ORDER_UNPAY = 50;
    public static final int ORDER_FINISH_PAY = 100;

    /**
     * 
     * 故障车订单未支付
     */
    public static final int ORDER_REPORT_REPAIR_UNPAY = 40;
    
    /**
     * 
     * 故障车订单已支付
     */
    public static final int ORDER_REPORT_REPAIR_FINISH_PAY = 41;
    
    
}
