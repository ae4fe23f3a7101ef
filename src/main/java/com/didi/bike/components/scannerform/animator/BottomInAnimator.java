/*
 * Slides a view up from below into its laid-out position. onStart picks the starting offset: the
 * view's measured height, or, if that is 0, the distance from the view's top to the screen bottom.
 * onAnimate scales that offset down to 0 and reports each fraction to the onUpdate hook for
 * subclasses.
 */
package com.didi.bike.components.scannerform.animator;

import android.view.View;

import com.didi.onecar.animation.BaseAnimator;

import java.util.Set;

public class BottomInAnimator extends BaseAnimator {
    protected void prepareViews(View... viewArr) {
    }

    protected void collectHandlers(int i, Set<BaseAnimator.AnimationHandler> set) {
        set.add(new BaseAnimator.ViewAnimationHandler() {
            private float startOffset = 0.0f;

            public void onStart(View view) {
                // The measured height is used as the offset, so a measured view starts exactly one
                // height below its final place.
                this.startOffset = (float) view.getMeasuredHeight();
                // Not measured yet: move the view just below the screen bottom
                if (this.startOffset == 0.0f) {
                    int[] location = new int[2];
                    int screenHeight = BaseAnimator.getScreenHeight(view.getContext());
                    view.getLocationOnScreen(location);
                    // Example: a screen 1920 px high, a view top at 1500 and a translation of 0
                    // give a translation of 420, which becomes the start offset.
                    view.setTranslationY(((float) (screenHeight - location[1])) + view.getTranslationY());
                    this.startOffset = view.getTranslationY();
                }
            }

            public void onAnimate(View view, float f) {
                // With an offset of 300, f = 0 gives 300, f = 0.5 gives 150 and f = 1 gives 0, the
                // laid-out position.
                view.setTranslationY(this.startOffset * (1.0f - f));
                BottomInAnimator.this.onUpdate(f);
            }
        });
    }

    protected void onUpdate(float f) {
    }
}
