package com.didi.onecar.animation;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.didi.onecar.anim.TargetAnimator;

/** Stand-in for the host app's animator base (host framework); not part of the plug-in. Subclasses give the per-frame effect. */
public abstract class AnimatorBase extends TargetAnimator {
    public void setTargets(View... targets) {
        setTargetViewsInternal(targets);
    }

    /** An Animator listener with no-op methods. */
    public static class ListenerAdapter extends AnimatorListenerAdapter {
    }
}
