/*
 * Slides a view out downward using BottomOutHandler's motion, and reports each animation fraction
 * to the empty onUpdate hook for subclasses.
 */
package com.didi.bike.components.scannerform.animator;

import android.view.View;

import com.didi.onecar.animation.BaseAnimator;
import com.didi.onecar.animation.handler.BottomOutHandler;

import java.util.Set;

public class BottomOutAnimator extends BaseAnimator {
    protected void prepareViews(View... viewArr) {
    }

    protected void collectHandlers(int i, Set<BaseAnimator.AnimationHandler> set) {
        set.add(new BottomOutHandler() {
            @Override
            public void onAnimate(View view, float f) {
                // The handler moves the view first, so onUpdate sees the position for this
                // fraction already applied.
                super.onAnimate(view, f);
                BottomOutAnimator.this.onUpdate(f);
            }
        });
    }

    protected void onUpdate(float f) {
    }
}
