package com.didi.onecar.component.mapline;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.component.mapline.impl.MapLineView2;
import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's map line (markers and routes) component base (host framework); not
 * part of the plug-in. The presenter comes from onCreatePresenter(params), which by default asks
 * the four-argument form with the params' context, business context, sid and page id.
 */
public abstract class AbsMapLineComponent extends MapLineBaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return onCreatePresenter(params.getContext(), params.businessContext, params.sid, params.pageId);
    }

    protected IPresenter onCreatePresenter(Context context, BusinessContext businessContext, String sid, int pageId) {
        return null;
    }

    public IPresenter getMapLinePresenter() {
        return getPresenter();
    }

    /** The host's own view for this component: a layer on the business's map. */
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return new MapLineView2(params.getContext(),
                params.businessContext != null ? params.businessContext.getMap() : null);
    }
}
