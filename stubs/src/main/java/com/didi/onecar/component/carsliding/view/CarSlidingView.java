package com.didi.onecar.component.carsliding.view;

import android.content.Context;
import android.view.View;

/** Stand-in for the host app's car sliding map layer (host renderer); draws nothing. Not part of the plug-in. */
public class CarSlidingView implements ICarSlidingView {
    private final View mView;

    public CarSlidingView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void startSliding() {
    }

    @Override
    public void stopSliding() {
    }
}
