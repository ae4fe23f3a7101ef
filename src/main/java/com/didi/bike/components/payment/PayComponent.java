/*
 * Builds the payment component's presenter and connects it to the pay view. onCreatePresenter
 * wraps a bike or ofo pay presenter inside a PayPresenterProxy and returns only the proxy. bind
 * then routes the pay view's events either through the proxy's own listener or straight to the
 * presenter, depending on the sid. Last, bind hands the view proxy to the presenter.
 */
package com.didi.bike.components.payment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.didi.bike.components.payment.presenter.impl.BikePayPresenter;
import com.didi.bike.components.payment.presenter.impl.OfoPayPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.payment.AbsPaymentComponent;
import com.didi.onecar.component.payment.proxy.PayPresenterProxy;
import com.didi.onecar.component.payment.proxy.PayViewProxy;
import com.didi.unifiedPay.component.view.IPayView;

public class PayComponent extends AbsPaymentComponent {

    @Override
    protected void bind(ComponentParams viewParam, PayViewProxy view, IPresenter presenter) {
        IPayView payView = view.getPayView();
        // For sid "ofo" the listener comes from the proxy. For any other sid the presenter itself
        // is cast to PayViewListener, so it must implement that interface or the cast throws.
        if ("ofo".equals(viewParam.sid)) {
            bindPayListener((PayPresenterProxy) presenter, payView);
        } else {
            payView.setListener((IPayView.PayViewListener) presenter);
        }
        // The view is attached only after the listener is set.
        presenter.setIView(view);
    }

    protected IPresenter onCreatePresenter(ComponentParams param) {
        Context context = param.businessContext.getContext();
        String bizType = param.sid;
        Fragment fragment = param.getFragment();
        PayPresenterProxy iviewCallback = new PayPresenterProxy(context, bizType);
        // Typed as OfoPayPresenter because BikePayPresenter extends it, so either branch fits.
        OfoPayPresenter basePresenter;
        // Bike pages get BikePayPresenter. Any other page gets OfoPayPresenter.
        if (BikeBizUtil.isBikeBiz(param.extras)) {
            // The params must carry a fragment, since its FragmentManager is read here without a
            // null check.
            basePresenter = new BikePayPresenter(context, fragment.getFragmentManager(), bizType, iviewCallback);
        } else {
            basePresenter = new OfoPayPresenter(context, fragment.getFragmentManager(), bizType, iviewCallback);
        }
        // Proxy and presenter point at each other. The presenter got the proxy as its view
        // callback above, and the proxy gets the presenter here, before it is returned.
        iviewCallback.setPresenter(basePresenter);
        return iviewCallback;
    }

    private void bindPayListener(PayPresenterProxy presenter, IPayView payView) {
        payView.setListener(presenter.getPayViewListener());
    }
}
