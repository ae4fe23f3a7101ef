package com.didi.onecar.component.evaluateoperatingcontainer.view;

import android.view.ViewGroup;

import com.didi.onecar.base.IView;
import com.didi.onecar.base.ViewProvider;

/** Stand-in for the host app's evaluate/operating view contract (host framework); not part of the plug-in. */
public interface EvaluateOperatingView extends IView {
    /** The page hands itself over as the factory of the inner views. */
    void setCloseListener(InnerViewFactory factory);

    interface InnerViewFactory {
        ViewProvider createInnerView(ViewGroup parent, String componentGroup);
    }
}
