/*
 * Base component for the unlock-info card. It builds an OfoUnlockInfoView from the business
 * context and registers the presenter as the view's UnlockInfoListener, so flash-light taps in the
 * view reach the presenter. Concrete subclasses choose the presenter.
 */
package com.didi.bike.components.ofounlockinfo;

import android.view.ViewGroup;

import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.bike.components.ofounlockinfo.view.impl.OfoUnlockInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOfoUnlockInfoComponent extends BaseComponent<IOfoUnlockInfoView,AbsOfoUnlockeInfoPresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IOfoUnlockInfoView view, AbsOfoUnlockeInfoPresenter presenter) {
        view.setUnlockInfoListener(presenter);
    }

    @Override
    protected IOfoUnlockInfoView onCreateView(ComponentParams componentParams, ViewGroup container) {
        // The container argument is not used; the view needs only the context.
        return new OfoUnlockInfoView(componentParams.businessContext.getContext());
    }

    @Override
    protected abstract AbsOfoUnlockeInfoPresenter onCreatePresenter(ComponentParams componentParams);
}
