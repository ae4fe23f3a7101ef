package com.didi.onecar.component.resetmap.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.model.LatLng;
import com.didi.onecar.component.lockscreen.base.model.Padding;

import java.util.List;

/**
 * Stand-in for the host app's reset-map button and camera (host renderer); not part of the plug-in.
 * A click on the button asks the listener to reset the map; the last best view fitted (its centre
 * and padding) is kept so a test can read it back.
 */
public class ResetMapView implements IResetMapView {
    public interface OnResetListener {
        void onReset();
    }

    private final ImageView mButton;
    private OnResetListener mListener;
    private LatLng mCenter;
    private Padding mPadding;

    public ResetMapView(Context context) {
        mButton = new ImageView(context);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReset();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mButton;
    }

    public void setOnResetListener(OnResetListener listener) {
        mListener = listener;
    }

    /** Moves the camera so all points (and the centre, if any) fit inside the padding. */
    public void showBestView(List<LatLng> points, LatLng center, Padding padding) {
        mCenter = center;
        mPadding = padding;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public Padding getPadding() {
        return mPadding;
    }
}
