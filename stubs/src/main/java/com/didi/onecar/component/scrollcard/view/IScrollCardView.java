package com.didi.onecar.component.scrollcard.view;

import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's scrolling card panel view contract (host framework); not part of the plug-in. */
public interface IScrollCardView extends IView {
    void setHandleView(View handle);

    void setIScrollCardViewHelper(IScrollCardViewHelper helper);

    void setUpdateListener(UpdateListener listener);

    void setUpdateListener(OnUpdateListener listener);

    void addFloatView(View view, int marginLeft, int marginBottom);

    void attachFloatView(View view, int marginLeft, int marginBottom);

    void addResetMapView(View view, int marginLeft, int marginBottom);

    /** The page builds the card's sub-components by name. */
    interface IScrollCardViewHelper {
        IComponent createComponent(String name, ViewGroup parent, boolean cache);

        void destroyComponent(String name);
    }

    /** Scroll progress of the panel: 0 collapsed, 1 fully expanded. Override what is needed. */
    interface UpdateListener {
        default void onScrollStart() {
        }

        default void onScrollEnd() {
        }

        default void onScrollStop() {
        }

        default void onFlingStart() {
        }

        default void onFlingEnd() {
        }

        default void onUpdate(float progress) {
        }

        default void onProgressChanged(float progress) {
        }

        default void onStateChanged(int state) {
        }

        default void onExpanded() {
        }

        default void onCollapsed() {
        }
    }

    interface OnUpdateListener {
        void onScrollProgress(float progress);

        void onAnimationStart();

        void onAnimationEnd();

        void onScrollStart();

        void onScrollEnd();

        void onScrollStateChanged(int state);
    }
}
