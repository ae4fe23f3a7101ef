/*
 * Abstract presenter type for the ride-info card, bound to IOfoRideInfoView and constructed from a
 * context.
 */
package com.didi.ofo.component.oforideinfo.presenter;

import android.content.Context;

import com.didi.ofo.component.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRideInfoPresenter extends IPresenter<IOfoRideInfoView> {

    public AbsOfoRideInfoPresenter(Context context) {
        super(context);
    }
}
