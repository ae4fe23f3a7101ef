package com.didi.onecar.animation.impl;

import android.view.View;

import com.didi.onecar.animation.BaseViewAnimator;

/** Stand-in for the host app's slide-out step (host framework): the view moves down by its height; not part of the plug-in. */
public class TranslateOutAnimation implements BaseViewAnimator.Animation {
    private float mStart;
    private float mDistance;

    @Override
    public void prepare(View view) {
        mStart = view.getTranslationY();
        mDistance = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }

    @Override
    public void animate(View view, float fraction) {
        view.setTranslationY(mStart + mDistance * fraction);
    }
}
