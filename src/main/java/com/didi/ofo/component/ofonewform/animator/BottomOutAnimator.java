/*
 * Counterpart of BottomInAnimator that adds one stock TranslateOutAnimation on each call and does
 * no preparation of the views itself.
 */
package com.didi.ofo.component.ofonewform.animator;

import android.view.View;

import com.didi.onecar.animation.BaseViewAnimator;
import com.didi.onecar.animation.impl.TranslateOutAnimation;

import java.util.Set;

/**
 * This is the Bottom out translate animator
 */

public class BottomOutAnimator extends BaseViewAnimator {
    @Override
    protected void prepareViews(final View... views) {

    }

    @Override
    protected void addAnimations(int i, Set<Animation> animations) {
        animations.add(new TranslateOutAnimation());
    }
}
