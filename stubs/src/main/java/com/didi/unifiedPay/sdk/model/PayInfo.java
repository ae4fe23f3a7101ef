package com.didi.unifiedPay.sdk.model;

/** Stand-in for the host unified payment SDK: an order's bill and payment state (host billing service); not part of the plug-in. */
public class PayInfo {
    /** Not paid: the bill is to be paid. */
    public static final int STATUS_UNPAID = 1;
    /** Paid. */
    public static final int STATUS_PAID = 3;

    public int payStatus;
    public BasicBill billBasic;
    public DetailBill billDetail;
}
