package com.didi.onecar.template.onservice.anim;

import android.view.View;

import com.didi.onecar.anim.ViewAnimatorSet;

/** Stand-in for the host app's fade-in set (host framework): the targets go from transparent to opaque; not part of the plug-in. */
public class FadeInAnimatorSet extends ViewAnimatorSet {
    @Override
    protected void onStartTargets(View[] targets) {
        for (View v : targets) {
            visible(v);
        }
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            alpha(v, fraction);
        }
    }
}
