/*
 * Wires the wallet view to its presenter on top of BaseComponent. The untyped hooks
 * createPresenter, createView and bindView delegate to typed methods that subclasses can override,
 * and bind registers the presenter as both of the view's listeners. A presenter is created only
 * when the component's sid is "ofo"; otherwise it is null.
 */
package com.didi.ofo.component.ofowallet;

import android.view.ViewGroup;

import com.didi.ofo.component.ofowallet.presenter.AbsOfoWalletPresenter;
import com.didi.ofo.component.ofowallet.presenter.impl.OfoWalletPresenter;
import com.didi.ofo.component.ofowallet.view.IWalletView;
import com.didi.ofo.component.ofowallet.view.WalletView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;

public class OfoWalletComponent extends BaseComponent<IWalletView, AbsOfoWalletPresenter> {

    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    protected IView createView(ComponentParams params, ViewGroup container) {
        return onCreateView(params, container);
    }

    protected void bindView(ComponentParams params, IView baseView, IPresenter basePresenter) {
        // The casts hold because the base class passes back the objects built by createView and
        // createPresenter.
        bind(params, (IWalletView) baseView, (AbsOfoWalletPresenter) basePresenter);
    }

    protected void bind(ComponentParams params, IWalletView view, AbsOfoWalletPresenter p) {
        // Registers one object, the presenter, for both callbacks, so it must implement both
        // listener interfaces.
        view.setOnWalletClickedListener(p);
        view.setOnPopTextClosedListener(p);
    }

    protected IWalletView onCreateView(ComponentParams params, ViewGroup container) {
        return new WalletView(params.getContext());
    }

    protected AbsOfoWalletPresenter onCreatePresenter(ComponentParams params) {
        String bsType = params.sid;

        AbsOfoWalletPresenter walletPresenter = null;
        // Comparing from the literal side means a null sid simply yields no presenter instead of
        // throwing.
        if ("ofo".equals(bsType)) {
            walletPresenter = createOfoPresenter(params);
        }

        return walletPresenter;
    }

    private AbsOfoWalletPresenter createOfoPresenter(ComponentParams componentParams) {
        return new OfoWalletPresenter(componentParams.getContext());
    }
}
