/*
 * Is an empty presenter group that serves only as a typed container for child presenters.
 */
package com.didi.bike.components.scannerform;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.PresenterGroup;

public class BikeScanTopPresenter extends PresenterGroup<IGroupView> {
    public BikeScanTopPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }
}
