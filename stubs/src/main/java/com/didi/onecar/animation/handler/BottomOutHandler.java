package com.didi.onecar.animation.handler;

import android.view.View;

import com.didi.onecar.animation.BaseAnimator;

/** Stand-in for the host app's slide-down handler (host framework): the view moves down by its height; not part of the plug-in. */
public class BottomOutHandler implements BaseAnimator.AnimationHandler {
    private float mStart;
    private float mDistance;

    @Override
    public void onStart(View view) {
        mStart = view.getTranslationY();
        mDistance = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }

    @Override
    public void onAnimate(View view, float fraction) {
        view.setTranslationY(mStart + mDistance * fraction);
    }
}
