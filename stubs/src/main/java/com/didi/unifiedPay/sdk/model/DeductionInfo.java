package com.didi.unifiedPay.sdk.model;

/** Stand-in for the host unified payment SDK: a deduction (voucher) on a bill (host billing service); not part of the plug-in. */
public class DeductionInfo {
    /** 1 = voucher. */
    public int type;
    public int status;
    public String name;
    public String deduction;
    public double cost;
}
