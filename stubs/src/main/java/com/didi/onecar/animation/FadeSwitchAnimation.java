package com.didi.onecar.animation;

import android.view.View;

/** Stand-in for the host app's cross-fade (host framework): targets {from, to}, from fades out, to fades in; not part of the plug-in. */
public class FadeSwitchAnimation extends AnimatorBase {
    @Override
    protected void onStartTargets(View[] targets) {
        visible(at(targets, 1));
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        alpha(at(targets, 0), 1 - fraction);
        alpha(at(targets, 1), fraction);
    }
}
