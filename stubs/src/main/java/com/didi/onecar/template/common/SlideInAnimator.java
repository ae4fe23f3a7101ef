package com.didi.onecar.template.common;

import android.view.View;

import com.didi.onecar.animation.AnimatorBase;

/** Stand-in for the host app's title slide-in (host framework): each target slides in from the right and fades in; not part of the plug-in. */
public class SlideInAnimator extends AnimatorBase {
    @Override
    protected void onStartTargets(View[] targets) {
        for (View v : targets) {
            visible(v);
        }
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            if (v != null) {
                v.setTranslationX(v.getWidth() * (1 - fraction));
                v.setAlpha(fraction);
            }
        }
    }
}
