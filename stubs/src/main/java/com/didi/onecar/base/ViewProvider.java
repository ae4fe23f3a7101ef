package com.didi.onecar.base;

import android.view.View;

/** Stand-in for the host app's view provider (host framework): gives a component's root view. Not part of the plug-in. */
public interface ViewProvider {
    View getView();
}
