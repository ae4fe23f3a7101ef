package com.didi.onecar.component.carsliding.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.carsliding.view.ICarSlidingView;
import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;

/**
 * Stand-in for the host app's car sliding presenter base (host framework); not part of the plug-in.
 * Rendering answers a new render tag for each driver collection given.
 */
public abstract class AbsCarSlidingPresenter extends IPresenter<ICarSlidingView> {
    private int mRenderCount;

    public AbsCarSlidingPresenter(Context context) {
        super(context);
    }

    protected void initSliding() {
    }

    protected void initCarSliding() {
        initSliding();
    }

    /** Returns the tag of this render, or null when nothing was given to render. */
    protected String renderDrivers(DriverCollection drivers) {
        if (drivers == null) {
            return null;
        }
        mRenderCount++;
        return "car_sliding_render_" + mRenderCount;
    }
}
