package com.didi.onecar.component.payentrance.presenter;

import android.content.Context;

/** Stand-in for the host app's DefaultPayEntrancePresenter (host framework); not part of the plug-in. */
public class DefaultPayEntrancePresenter extends AbsPayEntrancePresenter {
    public DefaultPayEntrancePresenter(Context context) {
        super(context);
    }
}
