package com.didi.unifiedPay.component.model;

/** Stand-in for the host unified payment SDK: the credit-pay signing page request (host billing service); not part of the plug-in. */
public class DDCreditParam {
    public String url;
}
