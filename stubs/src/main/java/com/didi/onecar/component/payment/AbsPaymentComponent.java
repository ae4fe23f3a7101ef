package com.didi.onecar.component.payment;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.payment.proxy.PayViewProxy;
import com.didi.onecar.component.payment.view.PaymentView;

/** Stand-in for the host app's payment (cashier) component base (host framework); not part of the plug-in. */
public abstract class AbsPaymentComponent extends AbstractPaymentComponent {
    /** The host's own view for this component. */
    @Override
    protected PayViewProxy onCreateView(ComponentParams params, ViewGroup parent) {
        return new PaymentView(params.getContext());
    }
}
