package com.didi.onecar.animation;

import android.view.View;

import com.didi.onecar.anim.TargetAnimator;

/** Stand-in for the host app's view animator (host framework); not part of the plug-in. Subclasses give the per-frame effect. */
public class ViewAnimator extends TargetAnimator {
    public void setTargets(View... targets) {
        setTargetViewsInternal(targets);
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
    }
}
