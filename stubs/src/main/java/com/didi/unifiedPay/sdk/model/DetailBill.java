package com.didi.unifiedPay.sdk.model;

/** Stand-in for the host unified payment SDK: a bill's details (host billing service); not part of the plug-in. */
public class DetailBill {
    public DeductionInfo[] deductions;
}
