/*
 * Abstract presenter for the unlock-state view; it passes the business context's Android Context
 * up to IPresenter and requires a queryState implementation.
 */
package com.didi.bike.components.unlockstate.presenter;

import com.didi.bike.components.unlockstate.view.IUnlockStateView;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public abstract  class AbsBikeUnlockStatePresenter extends IPresenter<IUnlockStateView> {



    public AbsBikeUnlockStatePresenter(ComponentParams params) {
        super(params.businessContext.getContext());
    }

    public abstract void queryState();
}
