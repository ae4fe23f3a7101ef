/*
 * Slides views up into their resting place. onPrepare works out a starting vertical offset, and
 * onAnimate scales it by one minus the animation value, so value 0 puts the view at the offset and
 * value 1 puts it at zero.
 */
package com.didi.ofo.component.ofonewform.animator;

import android.view.View;

import com.didi.onecar.animation.BaseViewAnimator;

import java.util.Set;

/**
 * This is the Bottom in translate animator
 */

public class BottomInAnimator extends BaseViewAnimator {
    @Override
    protected void prepareViews(final View... views) {

    }

    @Override
    protected void addAnimations(int i, Set<Animation> animations) {
        animations.add(new SimpleAnimation() {

            private float startTranslation = 0;

            @Override
            public void onPrepare(View view) {
                startTranslation = view.getMeasuredHeight();
                // An unmeasured view falls back to a screen-based offset; for example, screen
                // height 1920 with the view's top at 1200 and no prior translation gives 720.
                if (startTranslation == 0) {
                    int[] location = new int[2];
                    int screenHeight = BaseViewAnimator.getScreenHeight(view.getContext());
                    //move the view just below the bottom edge of the screen
                    view.getLocationOnScreen(location);
                    view.setTranslationY(screenHeight - location[1] + view.getTranslationY());
                    startTranslation = view.getTranslationY();
                }

            }

            @Override
            public void onAnimate(View view, float value) {
                view.setTranslationY(startTranslation * (1 - value));
            }
        });
    }
}
