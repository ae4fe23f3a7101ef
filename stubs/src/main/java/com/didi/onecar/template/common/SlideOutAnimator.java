package com.didi.onecar.template.common;

import android.view.View;

import com.didi.onecar.animation.AnimatorBase;

/** Stand-in for the host app's title slide-out (host framework): each target slides out to the left and fades out; not part of the plug-in. */
public class SlideOutAnimator extends AnimatorBase {
    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            if (v != null) {
                v.setTranslationX(-v.getWidth() * fraction);
                v.setAlpha(1 - fraction);
            }
        }
    }
}
