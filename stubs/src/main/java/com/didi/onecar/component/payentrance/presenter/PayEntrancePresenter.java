package com.didi.onecar.component.payentrance.presenter;

import android.content.Context;

/** Stand-in for the host app's PayEntrancePresenter (host framework); not part of the plug-in. */
public class PayEntrancePresenter extends AbsPayEntrancePresenter {
    public PayEntrancePresenter(Context context) {
        super(context);
    }
}
