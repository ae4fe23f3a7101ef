package com.didi.onecar.template.onservice.anim;

import android.view.View;

import com.didi.onecar.anim.ViewAnimatorSet;

/** Stand-in for the host app's fade-out set (host framework): the targets go from opaque to transparent; not part of the plug-in. */
public class FadeOutAnimatorSet extends ViewAnimatorSet {
    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            alpha(v, 1 - fraction);
        }
    }
}
