/*
 * Base component for the unlock-info card. createPresenter defers to the abstract
 * onCreatePresenter, createView defers to onCreateView, which builds an OfoUnlockInfoView from the
 * host's business context, and bindView casts to the typed pair. The default bind registers the
 * presenter as the view's UnlockInfoListener, so overriding bind without calling super leaves the
 * view without a listener.
 */
package com.didi.ofo.component.ofounlockinfo;

import android.view.ViewGroup;

import com.didi.ofo.component.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.ofo.component.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.ofo.component.ofounlockinfo.view.impl.OfoUnlockInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoUnlockInfoComponent extends BaseComponent<IOfoUnlockInfoView, AbsOfoUnlockeInfoPresenter> {

    @Override
    protected IPresenter createPresenter(ComponentParams host) {
        return onCreatePresenter(host);
    }

    protected abstract AbsOfoUnlockeInfoPresenter onCreatePresenter(ComponentParams host);

    @Override
    protected IView createView(ComponentParams host, ViewGroup parent) {
        return onCreateView(host, parent);
    }

    @Override
    protected void bindView(ComponentParams host, IView view, IPresenter presenter) {
        bind(host, (IOfoUnlockInfoView) view, (AbsOfoUnlockeInfoPresenter) presenter);
    }

    protected void bind(ComponentParams host, IOfoUnlockInfoView view, AbsOfoUnlockeInfoPresenter presenter) {
        // Works because every AbsOfoUnlockeInfoPresenter implements
        // IOfoUnlockInfoView.UnlockInfoListener.
        view.setUnlockInfoListener(presenter);
    }

    protected IOfoUnlockInfoView onCreateView(ComponentParams host, ViewGroup parent) {
        return new OfoUnlockInfoView(host.businessContext.getContext());
    }
}
