package com.didi.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the host map SDK's map view (host renderer); not part of the plug-in. Holds one plain Map that takes the view's size. */
public class MapView extends FrameLayout {
    private final Map map = new Map();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setSize(w, h);
    }
}
