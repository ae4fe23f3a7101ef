package com.didi.onecar.template.common;

import android.view.View;

import com.didi.onecar.animation.TransitionAnimator;

/** Stand-in for the host app's page enter animation (host framework): targets {title, bottom}, the title fades in, the bottom slides up; not part of the plug-in. */
public class EnterAnimator extends TransitionAnimator {
    private float mBottomDistance;

    @Override
    protected void onStartTargets(View[] targets) {
        visible(at(targets, 0));
        visible(at(targets, 1));
        mBottomDistance = heightOf(at(targets, 1));
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        alpha(at(targets, 0), fraction);
        View bottom = at(targets, 1);
        if (bottom != null) {
            bottom.setTranslationY(mBottomDistance * (1 - fraction));
        }
    }
}
