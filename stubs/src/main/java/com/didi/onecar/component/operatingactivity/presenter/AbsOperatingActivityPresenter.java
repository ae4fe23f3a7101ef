package com.didi.onecar.component.operatingactivity.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.operatingactivity.view.IOperatingActivityContainer;

/** Stand-in for the host app's operating activity presenter base (host framework); not part of the plug-in. */
public abstract class AbsOperatingActivityPresenter extends IPresenter<IOperatingActivityContainer> {
    public AbsOperatingActivityPresenter(Context context) {
        super(context);
    }

    /** Loads the content again. */
    public void refreshContent() {
        requestContent();
    }

    protected void requestContent() {
    }
}
