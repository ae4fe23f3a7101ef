package com.didi.onecar.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.onecar.base.IView;

/** Stand-in for the host app's plain component view (host framework): an empty layout. Not part of the plug-in. */
public class PlainComponentView implements IView {
    private final View mView;

    public PlainComponentView(Context context) {
        mView = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return mView;
    }
}
