package com.didi.unifiedPay.sdk.model;

import java.util.HashMap;

/** Stand-in for the host unified payment SDK: a bill's summary (host billing service); not part of the plug-in. */
public class BasicBill {
    public String billText;
    public String leftDes;
    public String rightDes;
    public double totalFee;
    public ActionType[] actionTypes;
    /** Values are Strings (texts) or Doubles (flags). */
    public HashMap<String, Object> extra;
}
