package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the host camera scanner library (a ZXing fork; host device service): the viewfinder overlay; not part of the plug-in. Draws nothing; keeps whether the scan line animates. */
public class ViewfinderView extends View {
    private boolean animating = true;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimeFlag(boolean animate) {
        this.animating = animate;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }
}
