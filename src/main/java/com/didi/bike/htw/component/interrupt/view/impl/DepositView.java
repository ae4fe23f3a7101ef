/*
 * Common error view preset to window id 2 that logs a show trace on construction. A later
 * setupView can still replace the id.
 */
package com.didi.bike.htw.component.interrupt.view.impl;

import android.content.Context;

import com.didi.bike.htw.biz.constant.BikeTrace;

public class DepositView extends CommonErrorView {
    public DepositView(Context context) {
        super(context);
        setWindowId(2);
        BikeTrace.trace("bike_loading_ofounpaid_sw");
    }
}
