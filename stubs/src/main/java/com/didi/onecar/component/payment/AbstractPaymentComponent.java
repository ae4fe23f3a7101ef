package com.didi.onecar.component.payment;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.payment.proxy.PayViewProxy;

/**
 * Stand-in for the host app's payment component base of the newer page API (host framework), the
 * type the end page (OfoEndServiceFragment) casts "payment" to; not part of the plug-in.
 * AbsPaymentComponent extends it, so the plug-in's payment components are instances of both.
 */
public abstract class AbstractPaymentComponent extends BaseComponent<PayViewProxy, IPresenter> {
}
