package com.didi.onecar.component.scrollcard;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.scrollcard.presenter.AbsScrollCardPresenter;
import com.didi.onecar.component.scrollcard.view.IScrollCardView;
import com.didi.onecar.component.scrollcard.view.ScrollCardView;

/** Stand-in for the host app's scrolling card panel component base (host framework); not part of the plug-in. */
public abstract class AbsScrollCardComponent extends BaseComponent<IScrollCardView, AbsScrollCardPresenter> {
    /** The host's own view for this component. */
    @Override
    protected IScrollCardView onCreateView(ComponentParams params, ViewGroup parent) {
        return new ScrollCardView(params.getContext());
    }
}
