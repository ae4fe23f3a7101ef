package com.didi.onecar.component.misconfig.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.scrollcard.presenter.IScrollCardPresenter;

/** Stand-in for the host app's operations-config presenter base (host framework); not part of the plug-in. */
public abstract class AbsMisConfigPresenter extends IPresenter<IView> {

    public AbsMisConfigPresenter(Context context) {
        super(context);
    }

    /** The scroll card this config feeds. */
    public void setScrollCardPresenter(IScrollCardPresenter presenter) {
    }
}
