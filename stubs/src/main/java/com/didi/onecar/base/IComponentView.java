package com.didi.onecar.base;

import android.view.View;

/** Stand-in for the host app's component view type (host framework); not part of the plug-in. */
public interface IComponentView extends ViewProvider {
    @Override
    View getView();
}
