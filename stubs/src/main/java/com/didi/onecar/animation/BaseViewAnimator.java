package com.didi.onecar.animation;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host app's per-view animator (host framework); not part of the plug-in.
 * For each target view (index i) the subclass adds its steps in addAnimations(i, set); each step is
 * prepared when the animation starts and then animated with the fraction 0..1.
 */
public abstract class BaseViewAnimator extends com.didi.onecar.animator.BaseAnimator {
    private final List<Set<Animation>> mSteps = new ArrayList<>();

    public BaseViewAnimator() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onPrepareViews(View[] views) {
        prepareViews(views);
        mSteps.clear();
        for (int i = 0; i < views.length; i++) {
            Set<Animation> set = new LinkedHashSet<>();
            addAnimations(i, set);
            mSteps.add(set);
        }
    }

    protected void prepareViews(View... views) {
    }

    protected void addAnimations(int index, Set<Animation> animations) {
    }

    @Override
    protected void onStartTargets(View[] targets) {
        for (int i = 0; i < targets.length && i < mSteps.size(); i++) {
            if (targets[i] != null) {
                for (Animation a : mSteps.get(i)) {
                    a.prepare(targets[i]);
                }
            }
        }
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (int i = 0; i < targets.length && i < mSteps.size(); i++) {
            if (targets[i] != null) {
                for (Animation a : mSteps.get(i)) {
                    a.animate(targets[i], fraction);
                }
            }
        }
    }

    /** One per-view step. */
    public interface Animation {
        void prepare(View view);

        void animate(View view, float fraction);
    }

    /** A step whose onPrepare / onAnimate subclasses override. */
    public static class SimpleAnimation implements Animation {
        @Override
        public final void prepare(View view) {
            onPrepare(view);
        }

        @Override
        public final void animate(View view, float fraction) {
            onAnimate(view, fraction);
        }

        public void onPrepare(View view) {
        }

        public void onAnimate(View view, float value) {
        }
    }
}
