package com.didi.onecar.component.departure.view;

import android.content.Context;
import android.view.View;

/** Stand-in for the host app's departure pin view (host renderer); keeps what is set on it. Not part of the plug-in. */
public class DepartureView implements IDepartureView {
    private final View mView;
    public String loadingTitle;
    public String loadingContent;
    public boolean loadingShown;
    public String infoText;
    public boolean infoShown;
    public boolean defaultWindowEnabled = true;
    public boolean infoWindowEnabled = true;
    public boolean enabled = true;
    public boolean pinShown;
    public String pinTipTitle;
    public String pinTipContent;
    public String bottomTip;
    public DepartureConfig config;
    public ViewListener viewListener;

    public DepartureView(Context context) {
        mView = new View(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void showLoadingWindow(String title, String content) {
        loadingTitle = title;
        loadingContent = content;
        loadingShown = true;
    }

    @Override
    public void showInfoWindow(String text) {
        infoText = text;
        infoShown = true;
    }

    @Override
    public void hideInfoWindow() {
        infoShown = false;
    }

    @Override
    public void hideLoadingWindow() {
        loadingShown = false;
    }

    @Override
    public void setDefaultWindowEnabled(boolean enabled) {
        defaultWindowEnabled = enabled;
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        infoWindowEnabled = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void showPin(boolean show) {
        pinShown = show;
    }

    @Override
    public void showLoadingTip(String title, String content) {
        pinTipTitle = title;
        pinTipContent = content;
    }

    @Override
    public void hidePinTip() {
        pinTipTitle = null;
        pinTipContent = null;
    }

    @Override
    public void showBottomTip(String tip) {
        bottomTip = tip;
    }

    @Override
    public void hideBottomTip() {
        bottomTip = null;
    }

    @Override
    public void setDepartureConfig(DepartureConfig config) {
        this.config = config;
    }

    @Override
    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }
}
