/*
 * Presenter contract for the end service entrance: endservice is what a view click triggers
 * through the component's bind.
 */
package com.didi.ofo.component.ofoendserviceentrance.presenter;

import android.content.Context;

import com.didi.ofo.component.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsEndServiceEntrancePresenter extends IPresenter<IOfoEndServiceEntranceView> {

    public AbsEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    public abstract void endservice();
}
