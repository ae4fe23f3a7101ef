package com.didi.onecar.component.payentrance.view;

/** Stand-in for the host app's pay entrance states (host framework); not part of the plug-in. */
public enum Mode {
    NoStateView, NormalPay, FinishPay, ClosePay, CashPayed, EvaluatedUnpay
}
