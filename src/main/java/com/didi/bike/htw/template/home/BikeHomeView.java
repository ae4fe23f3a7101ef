/*
 * Home view contract: it reports the heights used at top and bottom for map padding, toggles its
 * float container and shadow, and takes first-layout and shadow-fling listeners.
 */
package com.didi.bike.htw.template.home;

import com.didi.onecar.base.IView;

public interface BikeHomeView extends IView {

    int getTopUsedHeight();

    int getBottomUsedHeight();

    void hideFloatContainer();

    void showFloatContainer();

    void showShadow();

    void hideShadow();

    void setOnFirstLayoutListener(OnFirstLayoutListener listener);

    void setOnShadowFlingListener(OnShadowFlingListener listener);

    interface OnShadowFlingListener {
        void onShadowFling(boolean topToDown);
    }

    interface OnFirstLayoutListener {
        void onFirstLayout();
    }
}
