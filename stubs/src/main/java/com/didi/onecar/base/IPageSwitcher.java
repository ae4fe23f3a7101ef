package com.didi.onecar.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Stand-in for the host app's page switcher (host framework): the page stack seen from a presenter. Not part of the plug-in. */
public interface IPageSwitcher {
    void forward(Class<? extends Fragment> page, Bundle args);

    void forward(Class<? extends Fragment> page, Bundle args, PageSwitchOptions options);

    void goBack();

    void finishCurrent();

    void backToHome();
}
