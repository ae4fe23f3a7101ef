package com.didi.onecar.component.carsliding.view;

import com.didi.onecar.base.IView;

/** Stand-in for the host app's car sliding view contract (host framework); not part of the plug-in. */
public interface ICarSlidingView extends IView {
    void startSliding();

    void stopSliding();
}
