/*
 * Declares what the home presenter needs from its screen: toggling a shadow overlay and a floating
 * icon container, reporting the heights covered at top and bottom, and registering fling and
 * first-layout callbacks.
 */
package com.didi.ofo.template.ofo.home;

import com.didi.onecar.base.IView;

public interface IOfoHomeView extends IView {

    void showShadow();

    void hideShadow();

    void showFloatContainer();

    void hideFloatContainer();

    int getTopUsedHeight();

    int getBottomUsedHeight();

    void setOnShadowFlingListener(OnShadowFlingListener listener);

    void setOnFirstLayoutListener(OnFirstLayoutListener listener);

    interface OnShadowFlingListener {

        void onShadowFling(boolean toDown);
    }

    interface OnFirstLayoutListener {

        void onFirstLayout();
    }
}
