/*
 * Base operating-activity presenter whose refresh simply asks the base presenter's requestContent
 * for new content.
 */
package com.didi.ofo.component.operatingactivity.presenter;

import android.content.Context;

import com.didi.onecar.component.operatingactivity.presenter.AbsOperatingActivityPresenter;

public abstract class AbsCommonOperatingActivityPresenter extends AbsOperatingActivityPresenter {

    public AbsCommonOperatingActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void refreshContent() {
        requestContent();
    }

}
