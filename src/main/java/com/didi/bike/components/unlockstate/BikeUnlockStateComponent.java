/*
 * Builds the bike unlock-state screen inside the component framework. The view is created from the
 * business context's Android Context, and the presenter is created from the same ComponentParams.
 * bind adds no extra wiring between them.
 */
package com.didi.bike.components.unlockstate;

import android.view.ViewGroup;

import com.didi.bike.components.unlockstate.presenter.AbsBikeUnlockStatePresenter;
import com.didi.bike.components.unlockstate.presenter.impl.BikeUnlockStatePresenter;
import com.didi.bike.components.unlockstate.view.BikeUnlockStateView;
import com.didi.bike.components.unlockstate.view.IUnlockStateView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class BikeUnlockStateComponent extends BaseComponent<IUnlockStateView, AbsBikeUnlockStatePresenter> {

    @Override protected void bind(ComponentParams params, IUnlockStateView iUnlockStateView, AbsBikeUnlockStatePresenter absBikeUnlockStatePresenter) {

    }

    @Override protected IUnlockStateView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new BikeUnlockStateView(params.businessContext.getContext());
    }

    /**
     * The concrete presenter receives the whole ComponentParams and keeps the business context for
     * later page jumps.
     */
    @Override protected AbsBikeUnlockStatePresenter onCreatePresenter(ComponentParams params) {
        return new BikeUnlockStatePresenter(params);
    }
}
