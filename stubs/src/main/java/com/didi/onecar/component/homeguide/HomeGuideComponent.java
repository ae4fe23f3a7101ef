package com.didi.onecar.component.homeguide;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.PlainComponentView;

/** Stand-in for the host app's plain home guide component (given for "home_guide" when no plug-in answers): a plain view, no presenter. Not part of the plug-in. */
public class HomeGuideComponent extends AbsHomeGuideComponent {
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return new PlainComponentView(params.getContext());
    }
}
