package com.didi.onecar.component.payment.proxy;

import com.didi.onecar.base.IComponentView;
import com.didi.unifiedPay.component.view.IPayView;

/** Stand-in for the host app's payment view wrapper (host framework); not part of the plug-in. */
public interface PayViewProxy extends IComponentView {
    /** The payment SDK's cashier view inside this component view. */
    IPayView getPayView();
}
