package com.didi.onecar.component.payment.view;

import android.view.View;

/** Stand-in for the host app's payment component view contract of the older pages (host framework); not part of the plug-in. */
public interface PaymentViewComponent {
    View getView();
}
