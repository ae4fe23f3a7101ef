package com.didi.onecar.component.resetmap.presenter.impl;

import android.content.Context;

import com.didi.onecar.component.resetmap.model.BestViewModel;
import com.didi.onecar.component.mapreset.presenter.MapResetPresenter;

/**
 * Stand-in for the host app's reset-map presenter (host framework); not part of the plug-in.
 * Older presenters fill bestViewModel in refreshMap and call doBestView; newer ones use mModel.
 * It is a MapResetPresenter, the type the end page (OfoEndServiceFragment) casts its reset presenter to.
 */
public abstract class BaseResetMapPresenter extends MapResetPresenter {
    protected BestViewModel bestViewModel = new BestViewModel();

    public BaseResetMapPresenter(Context context) {
        super(context);
    }

    protected void refreshMap(boolean byUser) {
    }

    /** Fits the camera to bestViewModel's points and centre now. */
    protected void doBestView() {
        showBestView(bestViewModel.includePoints, bestViewModel.center);
    }

    @Override
    protected void onResetClicked() {
        if (isBestViewEnabled()) {
            super.onResetClicked();
            refreshMap(true);
        }
    }

    protected void registerBestViewListener() {
    }

    protected void unRegisterBestViewListener() {
    }

    protected boolean isReSubscribe() {
        return false;
    }

    public boolean useMapFlow() {
        return false;
    }

    protected boolean isBestViewEnabled() {
        return true;
    }
}
