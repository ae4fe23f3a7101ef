package com.didi.onecar.template.common;

import android.view.View;

import com.didi.onecar.animation.TransitionAnimator;

/** Stand-in for the host app's page exit animation (host framework): targets {title, bottom}, the title fades out, the bottom slides down; not part of the plug-in. */
public class ExitAnimator extends TransitionAnimator {
    private float mBottomDistance;

    @Override
    protected void onStartTargets(View[] targets) {
        mBottomDistance = heightOf(at(targets, 1));
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        alpha(at(targets, 0), 1 - fraction);
        View bottom = at(targets, 1);
        if (bottom != null) {
            bottom.setTranslationY(mBottomDistance * fraction);
        }
    }
}
