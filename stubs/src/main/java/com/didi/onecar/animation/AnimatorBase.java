package com.didi.onecar.animation;

import android.animation.Animator;
import android.view.View;

import com.didi.onecar.anim.TargetAnimator;

/** Stand-in for the host app's animator base (host framework); not part of the plug-in. Subclasses give the per-frame effect. */
public abstract class AnimatorBase extends TargetAnimator {
    public void setTargets(View... targets) {
        setTargetViewsInternal(targets);
    }

    /** An Animator listener with no-op methods. */
    public static class ListenerAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
