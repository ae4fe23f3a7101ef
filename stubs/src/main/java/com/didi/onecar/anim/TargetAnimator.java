package com.didi.onecar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in machinery of the host app's view animators (host framework); not part of the plug-in.
 * A 0..1 value animation over target views: onStartTargets when it starts, onFrame on each frame
 * with the animated fraction (the last frame is 1).
 */
public abstract class TargetAnimator extends ValueAnimator {
    private View[] mTargets = new View[0];

    protected TargetAnimator() {
        setFloatValues(0f, 1f);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onFrame(mTargets, (Float) animation.getAnimatedValue());
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onStartTargets(mTargets);
            }
        });
    }

    protected void setTargetViewsInternal(View... targets) {
        mTargets = targets != null ? targets : new View[0];
    }

    protected void onStartTargets(View[] targets) {
    }

    protected abstract void onFrame(View[] targets, float fraction);

    protected static View at(View[] targets, int index) {
        return targets != null && index < targets.length ? targets[index] : null;
    }

    protected static void alpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    protected static void visible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected static int heightOf(View view) {
        if (view == null) {
            return 0;
        }
        return view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }
}
