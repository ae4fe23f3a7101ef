package com.didi.onecar.template.onservice.components;

import android.view.View;

import com.didi.onecar.animation.AnimatorBase;

/** Stand-in for the host app's on-service mask fade-in (host framework); not part of the plug-in. */
public class OnServiceFirstModule extends AnimatorBase {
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
