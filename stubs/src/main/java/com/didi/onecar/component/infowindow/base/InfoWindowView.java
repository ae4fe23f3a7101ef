package com.didi.onecar.component.infowindow.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.onecar.component.infowindow.model.CircleCountWrapper;
import com.didi.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.didi.onecar.component.infowindow.model.DoubleContentInfoWindowModel;
import com.didi.onecar.component.infowindow.model.InfoWindowModel;
import com.didi.onecar.component.infowindow.model.RideInfoWindowModel;

import java.util.LinkedHashMap;

/**
 * Stand-in for the host app's map info window layer (host renderer); not part of the plug-in.
 * Keeps the windows on show (by marker and by tag) and their click listeners; a circle count-down
 * ticks once a second and calls its callback's onFinish at zero.
 */
public class InfoWindowView implements IInfoWindowView {
    private final View mView;
    private final java.util.Map<Marker, InfoWindowModel> mMarkerWindows = new LinkedHashMap<>();
    private final java.util.Map<String, Object> mTagWindows = new LinkedHashMap<>();
    private CountDownTimer mCountDown;

    public InfoWindowView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void showInfoWindow(Marker marker, InfoWindowModel model) {
        mMarkerWindows.put(marker, model);
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        mMarkerWindows.remove(marker);
    }

    @Override
    public void removeInfoWindow(String tag) {
        mTagWindows.remove(tag);
    }

    @Override
    public void setOnInfoWindowClickListener(String tag, Map.OnInfoWindowClickListener listener) {
    }

    @Override
    public void showRideInfoWindow(RideInfoWindowModel model) {
        mTagWindows.put(model.getTag(), model);
    }

    @Override
    public void updateInfoWindow(DoubleContentInfoWindowModel model) {
        mTagWindows.put(model.getTag(), model);
    }

    @Override
    public void showCommonInfoWindow(CommonInfoWindowModel model) {
        mTagWindows.put(model.getMarkerTag(), model);
    }

    @Override
    public void showOneLineLoading(String text) {
        mTagWindows.put("one_line_loading", text);
    }

    @Override
    public void showTwoLineLoading(String text) {
        mTagWindows.put("two_line_loading", text);
    }

    @Override
    public void showCircleCount(final CircleCountWrapper model) {
        cancelCountDown();
        mTagWindows.put(model.markerTag, model);
        mCountDown = new CountDownTimer(Math.max(0, model.leftSec) * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (model.callback != null) {
                    model.callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mCountDown = null;
                if (model.callback != null) {
                    model.callback.onFinish();
                }
            }
        };
        mCountDown.start();
    }

    @Override
    public void showCircleTwoSide(CircleTwoSideWrapper model) {
        mTagWindows.put("circle_two_side", model);
    }

    @Override
    public void hide(String tag) {
        Object shown = mTagWindows.remove(tag);
        if (shown instanceof CircleCountWrapper) {
            cancelCountDown();
        }
    }

    /** What is on show under tag (a model or a loading text), or null. */
    public Object getWindow(String tag) {
        return mTagWindows.get(tag);
    }

    public InfoWindowModel getWindow(Marker marker) {
        return mMarkerWindows.get(marker);
    }

    private void cancelCountDown() {
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }
}
