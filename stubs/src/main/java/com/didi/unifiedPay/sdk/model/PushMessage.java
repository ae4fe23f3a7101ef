package com.didi.unifiedPay.sdk.model;

/** Stand-in for the host unified payment SDK: a payment push message (host billing service); not part of the plug-in. */
public class PushMessage {
    public String oid;
}
