package com.didi.onecar.component.mapline.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.mapline.base.IMapLineView;

/** Stand-in for the host app's map line presenter base (host framework); not part of the plug-in. */
public abstract class AbsMapLinePresenter extends IPresenter<IMapLineView> {
    public AbsMapLinePresenter(Context context) {
        super(context);
    }
}
