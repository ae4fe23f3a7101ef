package com.didi.onecar.component.mapline.base;

import android.content.Context;

import com.didi.onecar.base.IComponentView;

/**
 * Stand-in for the host app's map line presenter base of the older pages (host framework); not part
 * of the plug-in. mComponent is the component's view, the same object as mView. It is a kind of the
 * newer presenter base, so a page may hold either generation under that type.
 */
public abstract class AbsMapLinePresenter extends com.didi.onecar.component.mapline.presenter.AbsMapLinePresenter {
    protected IComponentView mComponent;

    public AbsMapLinePresenter(Context context) {
        super(context);
    }

    @Override
    public void setIView(IMapLineView view) {
        super.setIView(view);
        mComponent = view;
    }
}
