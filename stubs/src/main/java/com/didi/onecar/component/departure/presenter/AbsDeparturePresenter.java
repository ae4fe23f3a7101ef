package com.didi.onecar.component.departure.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.departure.view.IDepartureView;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;

/**
 * Stand-in for the host app's departure presenter base (host framework); not part of the plug-in.
 * The host's departure pin reports through the view listener, which calls the hooks below. By
 * default a start of dragging goes to publishStartDragging, and a new address to
 * publishAddressChange, then to onCityChanged when its city differs from the last one's.
 */
public abstract class AbsDeparturePresenter extends IPresenter<IDepartureView> {
    private boolean mDepartureStarted;
    private Integer mCityId;

    private final IDepartureView.ViewListener mViewListener = new IDepartureView.ViewListener() {
        @Override
        public void onStartDragging() {
            AbsDeparturePresenter.this.onStartDragging();
        }

        @Override
        public void onLoading() {
            showLoading();
        }

        @Override
        public void onAddressChanged(DepartureAddress address) {
            AbsDeparturePresenter.this.onAddressChanged(address);
        }

        @Override
        public void onFetchFailed() {
            AbsDeparturePresenter.this.onFetchFailed();
        }

        @Override
        public void onAddressConfirmed(DepartureAddress address) {
            AbsDeparturePresenter.this.onAddressConfirmed(address);
        }
    };

    public AbsDeparturePresenter(Context context) {
        super(context);
    }

    /** Starts the departure pin: the start hook runs once. */
    public void initDeparture() {
        if (!mDepartureStarted) {
            mDepartureStarted = true;
            onDepartureStart();
        }
    }

    public IDepartureView.DepartureConfig getDepartureConfig() {
        IDepartureView.DepartureConfig config = new IDepartureView.DepartureConfig();
        config.showNearby = shouldShowNearby();
        return config;
    }

    public IDepartureView.ViewListener getViewListener() {
        return mViewListener;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mDepartureStarted) {
            mDepartureStarted = false;
            onDepartureEnd();
        }
        if (mView != null) {
            mView.setViewListener(null);
        }
    }

    protected void onDepartureStart() {
    }

    protected void onDepartureEnd() {
    }

    protected void onStartDragging() {
        publishStartDragging();
    }

    protected void publishStartDragging() {
    }

    protected void showLoading() {
    }

    protected void onAddressChanged(DepartureAddress address) {
        publishAddressChange(address);
        Integer cityId = address != null && address.getAddress() != null ? address.getAddress().getCityId() : null;
        if (cityId != null && !cityId.equals(mCityId)) {
            mCityId = cityId;
            onCityChanged(address);
        }
    }

    protected void publishAddressChange(DepartureAddress address) {
    }

    protected void onCityChanged(DepartureAddress address) {
    }

    protected void onFetchFailed() {
    }

    protected void onAddressConfirmed(DepartureAddress address) {
    }

    protected void registerListeners() {
    }

    protected void unregisterListeners() {
    }

    protected boolean shouldShowNearby() {
        return false;
    }
}
