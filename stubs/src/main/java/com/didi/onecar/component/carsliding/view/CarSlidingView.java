package com.didi.onecar.component.carsliding.view;

import android.content.Context;
import android.view.View;

/** Stand-in for the host app's car sliding map layer (host renderer); keeps whether sliding runs. Not part of the plug-in. */
public class CarSlidingView implements ICarSlidingView {
    private final View mView;
    private boolean mSliding;

    public CarSlidingView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void startSliding() {
        mSliding = true;
    }

    @Override
    public void stopSliding() {
        mSliding = false;
    }

    public boolean isSliding() {
        return mSliding;
    }
}
