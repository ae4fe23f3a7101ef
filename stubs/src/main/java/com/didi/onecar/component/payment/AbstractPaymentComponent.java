package com.didi.onecar.component.payment;

/** Stand-in for the host app's plain payment component (given for "payment" when no plug-in answers): the host cashier view, no presenter. Not part of the plug-in. */
public class AbstractPaymentComponent extends AbsPaymentComponent {
}
