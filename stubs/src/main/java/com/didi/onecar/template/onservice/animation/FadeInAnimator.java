package com.didi.onecar.template.onservice.animation;

import android.view.View;

import com.didi.onecar.animation.ViewAnimator;

/** Stand-in for the host app's fade-in (host framework): the targets go from transparent to opaque; not part of the plug-in. */
public class FadeInAnimator extends ViewAnimator {
    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            alpha(v, fraction);
        }
    }
}
