package com.didi.onecar.widgets.divider;

import android.content.Context;
import android.view.MotionEvent;

/** Stand-in for the host app's drag helper (host widget): a DragDetector fed through processTouchEvent; not part of the plug-in. */
public class DragHelper {
    private final DragDetector mDetector;

    public DragHelper(Context context) {
        mDetector = new DragDetector(context);
    }

    public void setOnDragListener(DragDetector.OnDragListener listener) {
        mDetector.setOnDragListener(listener);
    }

    public boolean processTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
