package com.didi.onecar.template.onservice.components;

import android.view.View;

import com.didi.onecar.animation.AnimatorBase;

/** Stand-in for the host app's on-service mask fade-out (host framework); not part of the plug-in. */
public class OnServiceSecondModule extends AnimatorBase {
    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (View v : targets) {
            alpha(v, 1 - fraction);
        }
    }
}
