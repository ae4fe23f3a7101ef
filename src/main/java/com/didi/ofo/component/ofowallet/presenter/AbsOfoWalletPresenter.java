/*
 * Abstract base for wallet-entry presenters. It ties a presenter to an IWalletView and makes
 * subclasses handle wallet clicks and pop-text close clicks.
 */
package com.didi.ofo.component.ofowallet.presenter;

import android.content.Context;

import com.didi.ofo.component.ofowallet.view.IWalletView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoWalletPresenter extends IPresenter<IWalletView> implements IWalletView.OnPopTextCloseClikedListener,
        IWalletView.OnWalletClickedListener {

    public AbsOfoWalletPresenter(Context context) {
        super(context);
    }
}
