package com.didi.onecar.component.mapflow.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.didi.onecar.component.infowindow.model.InfoWindowModel;
import com.didi.onecar.component.infowindow.model.SingleLineInfoWindowModel;
import com.didi.onecar.component.infowindow.model.TextInfoWindowModel;
import com.didi.onecar.component.infowindow.model.TwoLineInfoWindowModel;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host app's map flow view (host renderer); keeps its gesture listeners. Not part of the plug-in. */
public class MapFlowView implements IMapFlowView {
    private final FrameLayout mView;
    private final List<Map.OnMapGestureListener> mGestureListeners = new ArrayList<>();

    public MapFlowView(Context context) {
        mView = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void addMapGestureListener(Map.OnMapGestureListener listener) {
        if (listener != null && !mGestureListeners.contains(listener)) {
            mGestureListeners.add(listener);
        }
    }

    @Override
    public void removeMapGestureListener(Map.OnMapGestureListener listener) {
        mGestureListeners.remove(listener);
    }

    public List<Map.OnMapGestureListener> getMapGestureListeners() {
        return new ArrayList<>(mGestureListeners);
    }

    @Override
    public void setLogoPosition(int gravity, int left, int top, int right, int bottom) {
    }

    @Override
    public View createInfoWindowView(InfoWindowModel model) {
        TextView view = new TextView(mView.getContext());
        CharSequence text = null;
        if (model instanceof TextInfoWindowModel) {
            text = ((TextInfoWindowModel) model).getText();
        } else if (model instanceof SingleLineInfoWindowModel) {
            text = ((SingleLineInfoWindowModel) model).getText();
        } else if (model instanceof TwoLineInfoWindowModel) {
            TwoLineInfoWindowModel twoLine = (TwoLineInfoWindowModel) model;
            text = twoLine.getTitle() == null ? twoLine.getContent() : twoLine.getTitle() + "\n" + twoLine.getContent();
        } else if (model instanceof CommonInfoWindowModel) {
            text = ((CommonInfoWindowModel) model).getContent();
        }
        view.setText(text);
        return view;
    }
}
