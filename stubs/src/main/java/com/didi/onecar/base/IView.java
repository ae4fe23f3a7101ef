package com.didi.onecar.base;

import android.view.View;

/** Stand-in for the host app's view interface (host framework); not part of the plug-in. */
public interface IView extends IComponentView {
    @Override
    View getView();
}
