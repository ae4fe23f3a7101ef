package com.didi.onecar.component.mapflow.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.departure.DepartureHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.scene.mainpage.nearby.NearbyScene;
import com.didi.map.flow.scene.mainpage.nearby.NearbySceneParam;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.extra.model.ExtraInfoModel;
import com.didi.onecar.component.mapflow.model.LoadingModel;
import com.didi.onecar.component.mapflow.model.WindowTextModel;
import com.didi.onecar.component.window.model.WindowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's map flow presenter base (host framework); not part of the plug-in.
 * It owns the page's map (mMapView/mMap), builds the map-flow scenes the subclass asks for, hands
 * departure listeners to the map flow's departure state, and keeps the padding.
 * The flow is created on add and destroyed on remove (onCreateFlow/onDestroyFlow).
 */
public abstract class AbsMapFlowPresenter extends IPresenter<IMapFlowView> {
    protected Map mMap;
    protected MapView mMapView;
    private final Fragment mFragment;
    private NearbyScene mScene;
    private Padding mPadding;
    private DepartureListener mSetListener;
    private final List<DepartureListener> mAddedListeners = new ArrayList<>();

    public AbsMapFlowPresenter(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        mMapView = new MapView(context);
        mMap = mMapView.getMap();
    }

    protected Fragment getFragment() {
        return mFragment;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        onCreateFlow();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mSetListener != null) {
            DepartureHelper.removeDepartureListener(mSetListener);
            mSetListener = null;
        }
        for (DepartureListener listener : mAddedListeners) {
            DepartureHelper.removeDepartureListener(listener);
        }
        mAddedListeners.clear();
        if (mScene != null) {
            mScene.leave();
            mScene = null;
        }
        onDestroyFlow();
    }

    /** Builds the home-page nearby scene on this page's map. */
    protected NearbyScene createNearbyScene(NearbySceneParam param) {
        if (param.map == null && param.mapView == null) {
            param.map = mMap;
        }
        mScene = new NearbyScene(param);
        if (mPadding != null) {
            mScene.updatePadding(mPadding);
        }
        return mScene;
    }

    /** Replaces the current scene with a new nearby scene. */
    protected NearbyScene switchToNearbyScene(NearbySceneParam param) {
        if (mScene != null) {
            mScene.leave();
        }
        return createNearbyScene(param);
    }

    protected void setDepartureListener(DepartureListener listener) {
        mSetListener = listener;
        DepartureHelper.setDepartureListener(listener);
    }

    protected void addDepartureListener(DepartureListener listener) {
        if (!mAddedListeners.contains(listener)) {
            mAddedListeners.add(listener);
        }
        DepartureHelper.addDepartureListener(listener);
    }

    protected void setDepartureWindowText(String text) {
    }

    protected void updateInfoWindowText(String text) {
    }

    /** Keeps the map padding and applies it to the current scene. */
    protected void setPadding(Padding padding) {
        mPadding = padding;
        if (mScene != null && padding != null) {
            mScene.updatePadding(padding);
        }
    }

    protected void setMapPadding(Padding padding) {
        setPadding(padding);
    }

    protected Padding getCurrentPadding() {
        return mPadding;
    }

    protected Padding getPadding() {
        return mPadding;
    }

    protected void onCreateFlow() {
    }

    protected void onDestroyFlow() {
    }

    protected void onTransitionEntrance() {
    }

    protected void onTransitionConfirm() {
    }

    protected int getBusinessId() {
        return 0;
    }

    protected ExtraInfoModel getExtraInfoModel() {
        return null;
    }

    protected WindowTextModel getLoadingWindowModel() {
        return null;
    }

    protected WindowModel getInfoWindowModel() {
        return null;
    }

    protected LoadingModel createLoadingModel() {
        return null;
    }
}
