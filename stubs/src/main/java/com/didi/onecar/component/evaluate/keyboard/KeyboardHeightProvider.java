package com.didi.onecar.component.evaluate.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the host app's soft-keyboard height watcher (host framework); not part of the plug-in.
 * While started, it measures how much of the window's content view the keyboard covers after each
 * layout and tells the observer when that height changes.
 */
public class KeyboardHeightProvider {
    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }

    private final Activity mActivity;
    private KeyboardHeightObserver mObserver;
    private View mRoot;
    private int mLastHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            measure();
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        mActivity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }

    public void start() {
        if (mRoot == null && mActivity != null && mActivity.getWindow() != null) {
            mRoot = mActivity.getWindow().getDecorView();
            mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public void close() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRoot = null;
        }
        mObserver = null;
    }

    private void measure() {
        if (mRoot == null) {
            return;
        }
        Rect visible = new Rect();
        mRoot.getWindowVisibleDisplayFrame(visible);
        int height = Math.max(0, mRoot.getRootView().getHeight() - visible.bottom);
        if (height != mLastHeight) {
            mLastHeight = height;
            if (mObserver != null) {
                mObserver.onKeyboardHeightChanged(height, mActivity.getResources().getConfiguration().orientation);
            }
        }
    }
}
