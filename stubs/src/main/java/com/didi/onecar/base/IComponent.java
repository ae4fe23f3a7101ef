package com.didi.onecar.base;

import android.view.ViewGroup;

/** Stand-in for the host app's component interface (host framework); not part of the plug-in. */
public interface IComponent {
    /** Creates the component's presenter and view and binds them; does not add the view to parent. */
    void init(ComponentParams params, ViewGroup parent);

    IPresenter getPresenter();

    IComponentView getView();
}
