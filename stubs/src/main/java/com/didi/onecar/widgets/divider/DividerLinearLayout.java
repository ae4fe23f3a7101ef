package com.didi.onecar.widgets.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's divider layout (host widget); not part of the plug-in.
 * Reports size changes to its listener; getAdjustHeight is the height it takes on screen.
 */
public class DividerLinearLayout extends LinearLayout {
    private OnSizeChangeListener mListener;

    public DividerLinearLayout(Context context) {
        super(context);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mListener = listener;
    }

    public int getAdjustHeight() {
        return getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChange(w, h, oldw, oldh);
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangeListener {
        default void onSizeChange(int w, int h, int oldw, int oldh) {
        }

        default void onSizeChanged(int w, int h, int oldw, int oldh) {
        }
    }
}
