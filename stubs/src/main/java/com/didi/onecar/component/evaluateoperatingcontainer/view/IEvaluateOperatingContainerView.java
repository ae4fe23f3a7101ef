package com.didi.onecar.component.evaluateoperatingcontainer.view;

import android.view.ViewGroup;

import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's evaluate/operating container view contract (host framework); not part of the plug-in. */
public interface IEvaluateOperatingContainerView extends IView {
    void setInnerViewCreator(InnerViewCreator creator);

    interface InnerViewCreator {
        IComponentView createInnerView(ViewGroup parent, String componentId);
    }
}
