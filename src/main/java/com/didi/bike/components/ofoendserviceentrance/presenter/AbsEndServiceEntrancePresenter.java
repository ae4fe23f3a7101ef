/*
 * Presenter contract for the end-ride entry: endservice is the action the component invokes when
 * the user taps the entry's end-service control.
 */
package com.didi.bike.components.ofoendserviceentrance.presenter;

import android.content.Context;

import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsEndServiceEntrancePresenter extends IPresenter<IOfoEndServiceEntranceView> {
    public AbsEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    public abstract void endservice();
}
