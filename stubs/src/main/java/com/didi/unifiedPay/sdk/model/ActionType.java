package com.didi.unifiedPay.sdk.model;

/** Stand-in for the host unified payment SDK: an action offered with a bill (host billing service); not part of the plug-in. */
public class ActionType {
    public String name;
    public int type;
    public String url;
}
