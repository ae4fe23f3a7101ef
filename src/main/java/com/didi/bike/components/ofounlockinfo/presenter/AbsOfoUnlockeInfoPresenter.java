/*
 * Presenter base for the unlock-info card. It takes its context from the component's business
 * context, listens for the view's flash-light taps, and requires subclasses to turn a Bundle into
 * an UnlockInfo.
 */
package com.didi.bike.components.ofounlockinfo.presenter;

import android.os.Bundle;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOfoUnlockeInfoPresenter extends IPresenter<IOfoUnlockInfoView> implements IOfoUnlockInfoView.UnlockInfoListener {

    public AbsOfoUnlockeInfoPresenter(ComponentParams componentParams) {
        super(componentParams.businessContext.getContext());
    }

    public abstract UnlockInfo buildUnlockInfo(Bundle bundle);
}
