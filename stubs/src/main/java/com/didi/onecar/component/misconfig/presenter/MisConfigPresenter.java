package com.didi.onecar.component.misconfig.presenter;

import android.content.Context;

/** Stand-in for the host app's plain operations-config presenter (host framework); not part of the plug-in. */
public class MisConfigPresenter extends AbsMisConfigPresenter {
    public MisConfigPresenter(Context context) {
        super(context);
    }
}
