package com.didi.onecar.animation;

import android.content.Context;
import android.view.View;

import com.didi.onecar.anim.TargetAnimator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host app's per-view animator base (host framework; other than
 * com.didi.onecar.animator.BaseAnimator); not part of the plug-in. setTargets gives the views; for
 * each (index i) the subclass adds handlers in collectHandlers(i, set), started with the animation
 * and then animated with the fraction 0..1.
 */
public abstract class BaseAnimator extends TargetAnimator {
    private final List<Set<AnimationHandler>> mHandlers = new ArrayList<>();

    public BaseAnimator() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setTargets(View... views) {
        setTargetViewsInternal(views);
        prepareViews(views);
        mHandlers.clear();
        for (int i = 0; i < (views != null ? views.length : 0); i++) {
            Set<AnimationHandler> set = new LinkedHashSet<>();
            collectHandlers(i, set);
            mHandlers.add(set);
        }
    }

    protected void prepareViews(View... views) {
    }

    protected void collectHandlers(int index, Set<AnimationHandler> handlers) {
    }

    protected void onUpdate(float fraction) {
    }

    @Override
    protected void onStartTargets(View[] targets) {
        for (int i = 0; i < targets.length && i < mHandlers.size(); i++) {
            if (targets[i] != null) {
                for (AnimationHandler h : mHandlers.get(i)) {
                    h.onStart(targets[i]);
                }
            }
        }
    }

    @Override
    protected void onFrame(View[] targets, float fraction) {
        for (int i = 0; i < targets.length && i < mHandlers.size(); i++) {
            if (targets[i] != null) {
                for (AnimationHandler h : mHandlers.get(i)) {
                    h.onAnimate(targets[i], fraction);
                }
            }
        }
    }

    /** One per-view handler. */
    public interface AnimationHandler {
        void onStart(View view);

        void onAnimate(View view, float fraction);
    }

    /** A handler whose onStart / onAnimate subclasses override. */
    public static class ViewAnimationHandler implements AnimationHandler {
        @Override
        public void onStart(View view) {
        }

        @Override
        public void onAnimate(View view, float fraction) {
        }
    }
}
