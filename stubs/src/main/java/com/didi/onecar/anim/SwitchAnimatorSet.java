package com.didi.onecar.anim;

import android.view.View;

/** Stand-in for the host app's switch animation (host framework): targets {new, old}, the new view fades in, the old one out; not part of the plug-in. */
public class SwitchAnimatorSet extends ViewAnimatorSet {
    @Override
    protected void onStartTargets(View[] targets) {
        visible(at(targets, 0));
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        alpha(at(targets, 0), fraction);
        alpha(at(targets, 1), 1 - fraction);
    }
}
