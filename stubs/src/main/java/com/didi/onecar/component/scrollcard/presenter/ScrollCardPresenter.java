package com.didi.onecar.component.scrollcard.presenter;

import android.content.Context;

/** Stand-in for the host app's plain scroll card presenter (host framework); not part of the plug-in. */
public class ScrollCardPresenter extends AbsScrollCardPresenter {
    public ScrollCardPresenter(Context context) {
        super(context);
    }
}
