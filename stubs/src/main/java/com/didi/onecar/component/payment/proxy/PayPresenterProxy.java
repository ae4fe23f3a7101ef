package com.didi.onecar.component.payment.proxy;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.component.view.IPayView;

/**
 * Stand-in for the host app's payment presenter wrapper (host framework); not part of the plug-in.
 * It sits in the page's presenter tree for a payment SDK presenter: it is that presenter's view
 * callback, passes the add/remove lifecycle on to it, and gives the cashier view its listener.
 */
public class PayPresenterProxy extends IPresenter<PayViewProxy> implements IViewCallback {
    private NonTripUnifiedPaymetPresenter mPresenter;
    private final IPayView.PayViewListener mPayViewListener = new IPayView.PayViewListener() {
    };

    public PayPresenterProxy(Context context, String bizType) {
        super(context);
    }

    public void setPresenter(NonTripUnifiedPaymetPresenter presenter) {
        mPresenter = presenter;
    }

    public NonTripUnifiedPaymetPresenter getPresenter() {
        return mPresenter;
    }

    /** The listener the cashier view reports to. */
    public IPayView.PayViewListener getPayViewListener() {
        if (mPresenter instanceof IPayView.PayViewListener) {
            return (IPayView.PayViewListener) mPresenter;
        }
        return mPayViewListener;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        if (mPresenter != null) {
            mPresenter.onAdd(arguments);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mPresenter != null) {
            mPresenter.onRemove();
        }
    }
}
