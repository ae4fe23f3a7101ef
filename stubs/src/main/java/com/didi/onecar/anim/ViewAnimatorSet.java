package com.didi.onecar.anim;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Stand-in for the host app's view animator set (host framework); not part of the plug-in. Subclasses give the per-frame effect. */
public class ViewAnimatorSet extends TargetAnimator {
    public void setTargetViews(View... targets) {
        setTargetViewsInternal(targets);
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
    }

    /** An Animator listener with no-op methods. */
    public static class SimpleAnimatorListener extends AnimatorListenerAdapter {
    }
}
