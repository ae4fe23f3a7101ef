package com.didi.onecar.component.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.onecar.component.payment.proxy.PayViewProxy;
import com.didi.unifiedPay.component.view.IPayView;

/** Stand-in for the host app's payment view (host framework): a frame holding the cashier. Not part of the plug-in. */
public class PaymentView implements PayViewProxy, IPaymentView, PaymentViewComponent {
    private final FrameLayout mRoot;
    private final CashierView mPayView = new CashierView();

    public PaymentView(Context context) {
        mRoot = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public IPayView getPayView() {
        return mPayView;
    }

    /** The cashier of this view. */
    public static class CashierView implements IPayView {

        @Override
        public void setListener(PayViewListener listener) {
        }
    }
}
