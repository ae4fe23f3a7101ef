package com.didi.onecar.base;

import android.view.View;

/**
 * Stand-in for the host app's ComponentView (host framework); not part of the plug-in.
 * A separate type from IComponentView (the plug-in's banner container binds through it).
 */
public interface ComponentView {
    View getView();
}
