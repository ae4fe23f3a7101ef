package com.didi.unifiedPay.component.view;

/** Stand-in for the host unified payment SDK: the cashier view (host billing service); not part of the plug-in. */
public interface IPayView {
    void setListener(PayViewListener listener);

    /** What the cashier view reports to. */
    interface PayViewListener {
    }
}
