/*
 * Base presenter for the ride info card; subclasses decide where the ride time and distance come
 * from.
 */
package com.didi.bike.components.oforideinfo.presenter;

import android.content.Context;

import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRideInfoPresenter extends IPresenter<IOfoRideInfoView> {
    public AbsOfoRideInfoPresenter(Context context) {
        super(context);
    }
}
