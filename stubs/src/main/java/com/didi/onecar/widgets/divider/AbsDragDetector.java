package com.didi.onecar.widgets.divider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Stand-in for the host app's drag detector base (host widget); not part of the plug-in.
 * Reports vertical drags: onMove with the change since the last event, onEnd on release with
 * whether it was a fling and whether it went from top to bottom.
 */
public abstract class AbsDragDetector {
    private final int mMinFlingVelocity;
    private OnDragListener mListener;
    private VelocityTracker mTracker;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    protected AbsDragDetector(Context context) {
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnDragListener(OnDragListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onMove(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                float vy = mTracker.getYVelocity();
                boolean fling = Math.abs(vy) >= mMinFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP;
                boolean topToBottom = fling ? vy > 0 : event.getY() > mDownY;
                mTracker.recycle();
                mTracker = null;
                if (mListener != null) {
                    mListener.onEnd(fling, topToBottom);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnDragListener {
        void onMove(float dx, float dy);

        void onEnd(boolean isFling, boolean topToBottom);
    }
}
