package com.didi.onecar.component.payentrance;

/** Stand-in for the host app's plain pay entrance component (given for "pay_entrance" when no plug-in answers): the host view, no presenter. Not part of the plug-in. */
public class PayEntranceComponent2 extends AbsPayEntranceComponent {
}
