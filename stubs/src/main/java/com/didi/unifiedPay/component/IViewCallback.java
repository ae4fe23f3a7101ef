package com.didi.unifiedPay.component;

/** Stand-in for the host unified payment SDK: the view callback a payment presenter is given (host billing service); not part of the plug-in. */
public interface IViewCallback {
}
