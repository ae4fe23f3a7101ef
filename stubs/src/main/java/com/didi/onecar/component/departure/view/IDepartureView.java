package com.didi.onecar.component.departure.view;

import com.didi.onecar.base.IView;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;

/** Stand-in for the host app's departure pin view contract (host framework); not part of the plug-in. */
public interface IDepartureView extends IView {
    void showLoadingWindow(String title, String content);

    void showInfoWindow(String text);

    void hideInfoWindow();

    void hideLoadingWindow();

    void setDefaultWindowEnabled(boolean enabled);

    void setInfoWindowEnabled(boolean enabled);

    void setEnabled(boolean enabled);

    void showPin(boolean show);

    void showLoadingTip(String title, String content);

    void hidePinTip();

    void showBottomTip(String tip);

    void hideBottomTip();

    void setDepartureConfig(DepartureConfig config);

    void setViewListener(ViewListener listener);

    /** What the departure pin shows around it. */
    class DepartureConfig {
        public boolean showNearby;
    }

    /** The pin's reports back to the presenter. */
    interface ViewListener {
        void onStartDragging();

        void onLoading();

        void onAddressChanged(DepartureAddress address);

        void onFetchFailed();

        void onAddressConfirmed(DepartureAddress address);
    }
}
