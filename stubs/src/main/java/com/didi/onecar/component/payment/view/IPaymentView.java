package com.didi.onecar.component.payment.view;

import android.view.View;

/** Stand-in for the host app's payment view contract (host framework); not part of the plug-in. */
public interface IPaymentView {
    View getView();
}
