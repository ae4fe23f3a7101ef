/*
 * Base presenter for the unlock-info card that doubles as the view's UnlockInfoListener and takes
 * its context from the host's business context. Subclasses supply buildUnlockInfo, which turns a
 * Bundle into the card's data.
 */
package com.didi.ofo.component.ofounlockinfo.presenter;

import android.os.Bundle;

import com.didi.ofo.component.ofounlockinfo.model.UnlockInfo;
import com.didi.ofo.component.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoUnlockeInfoPresenter extends IPresenter<IOfoUnlockInfoView> implements IOfoUnlockInfoView.UnlockInfoListener {

    public AbsOfoUnlockeInfoPresenter(ComponentParams host) {
        super(host.businessContext.getContext());
    }

    public abstract UnlockInfo buildUnlockInfo(Bundle bundle);
}
