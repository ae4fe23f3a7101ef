package com.didi.onecar.component.operatingactivity.presenter;

import android.content.Context;

import com.didi.onecar.component.operatingactivity.model.OperatingActivityItem;

/** Stand-in for the host app's list-style operating activity presenter (host framework); not part of the plug-in. */
public class CommonOperatingActivityPresenter extends AbsOperatingActivityPresenter {
    public CommonOperatingActivityPresenter(Context context) {
        super(context);
    }

    /** The host view reports a tap on an item here. */
    public void onItemClicked(OperatingActivityItem item) {
    }
}
