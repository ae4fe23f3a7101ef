package com.didi.onecar.component.mapflow;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.mapflow.base.AbsMapFlowPresenter;
import com.didi.onecar.component.mapflow.base.IMapFlowView;
import com.didi.onecar.component.mapflow.base.MapFlowView;

/** Stand-in for the host app's map flow component base (host framework); not part of the plug-in. */
public abstract class AbsMapFlowComponent extends BaseComponent<IMapFlowView, AbsMapFlowPresenter> {
    /** The host's own view for this component. */
    @Override
    protected IMapFlowView onCreateView(ComponentParams params, ViewGroup parent) {
        return new MapFlowView(params.getContext());
    }
}
