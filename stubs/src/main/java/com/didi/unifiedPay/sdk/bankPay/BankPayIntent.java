package com.didi.unifiedPay.sdk.bankPay;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/** Stand-in for the host unified payment SDK: a web page proxy the host registers (host billing service); not part of the plug-in. Registered in ServiceRegistry only. */
public class BankPayIntent extends AbsPlatformWebPageProxy {
}
