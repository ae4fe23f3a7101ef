package com.didi.onecar.animator;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.didi.onecar.anim.TargetAnimator;

/**
 * Stand-in for the host app's view animator base (host framework); not part of the plug-in.
 * prepareViews takes the target views (a View[]); subclasses give the per-frame effect.
 */
public abstract class BaseAnimator extends TargetAnimator {

    public void prepareViews(Object... targets) {
        View[] views = new View[targets != null ? targets.length : 0];
        for (int i = 0; i < views.length; i++) {
            views[i] = targets[i] instanceof View ? (View) targets[i] : null;
        }
        setTargetViewsInternal(views);
        onPrepareViews(views);
    }

    /** Called by prepareViews with the target views. */
    protected void onPrepareViews(View[] views) {
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
    }

    /** An Animator listener with no-op methods. */
    public static class SimpleAnimatorListener extends AnimatorListenerAdapter {
    }
}
