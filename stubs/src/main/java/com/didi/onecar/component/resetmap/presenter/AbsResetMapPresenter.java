package com.didi.onecar.component.resetmap.presenter;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.lockscreen.base.model.Padding;
import com.didi.onecar.component.resetmap.model.ResetMapModel;
import com.didi.onecar.component.resetmap.view.IResetMapView;
import com.didi.onecar.component.resetmap.view.ResetMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's reset-map presenter base (host framework); not part of the plug-in.
 * Subclasses fill mModel in refreshBestView and call doPublishBestView, which fits the host camera
 * (the host ResetMapView) to the model's points. The reset button asks refreshBestView(true).
 */
public abstract class AbsResetMapPresenter extends IPresenter<IResetMapView> {
    protected ResetMapModel mModel = new ResetMapModel();
    private Padding mPadding;
    private List<LatLng> mLastPoints;
    private LatLng mLastCenter;

    public AbsResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    public void setIView(IResetMapView view) {
        super.setIView(view);
        if (view instanceof ResetMapView) {
            ((ResetMapView) view).setOnResetListener(new ResetMapView.OnResetListener() {
                @Override
                public void onReset() {
                    onResetClicked();
                }
            });
        }
    }

    /** Stores the map padding and fits the last best view again inside it. */
    public void setPadding(Padding padding) {
        mPadding = padding;
        if (mLastPoints != null) {
            showBestView(mLastPoints, mLastCenter);
        }
    }

    public Padding getPadding() {
        return mPadding;
    }

    protected void updatePadding(Padding padding) {
        setPadding(padding);
    }

    protected void refreshBestView(boolean byUser) {
    }

    /** Fits the camera to mModel's points and centre. */
    protected void doPublishBestView() {
        showBestView(mModel.bestViewPoints, mModel.centerPoint);
    }

    /** Called when the user taps the reset button. */
    protected void onResetClicked() {
        refreshBestView(true);
    }

    protected final void showBestView(List<LatLng> points, LatLng center) {
        mLastPoints = new ArrayList<>(points);
        mLastCenter = center;
        if (mView instanceof ResetMapView) {
            ((ResetMapView) mView).showBestView(mLastPoints, center, mPadding);
        }
    }
}
