/*
 * A LinearLayout that, while its intercept flag is set, takes every touch away from its children
 * and handles it itself, calling the registered callback on each ACTION_UP. With the flag off it
 * behaves like a plain LinearLayout.
 */
package com.didi.bike.components.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    private boolean onInterceptTouchEventCheat;

    interface InterceptCallback {
        void onIntercepted();
    }

    private InterceptCallback callback;

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends this event and the rest of the gesture to this layout's
        // onTouchEvent, so the children, such as EditTexts, get no input.
        if (onInterceptTouchEventCheat) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onInterceptTouchEventCheat) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (callback != null) {
                    callback.onIntercepted();
                }
            }
            // Consuming every event, DOWN included, keeps the gesture coming here, so the UP that
            // fires the callback is still received.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setShouldInterceptTouchEvent(boolean intercept) {
        onInterceptTouchEventCheat = intercept;
    }

    public void registerInterceptCallBack(InterceptCallback callback) {
        this.callback = callback;
    }
}
