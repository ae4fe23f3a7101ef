package com.didi.unifiedPay.component.model;

import java.io.Serializable;

/** Stand-in for the host unified payment SDK: a non-trip payment's parameters (host billing service); not part of the plug-in. */
public class PayParam implements Serializable {
    public String outTradeId;
    public String outToken;
}
