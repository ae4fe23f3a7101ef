/*
 * Shows the state of a lock attempt by switching a loading indicator, an error block and a keep
 * button; the IUnlockStateView calls drive each switch.
 */
package com.didi.bike.components.unlockstate.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ofo.plugin.R;
import com.didi.onecar.widgets.LoadingStateView;

public class BikeUnlockStateView extends LinearLayout implements IUnlockStateView {
    private LoadingStateView loadingView;
    private LinearLayout errorView;
    private TextView keepButton;

    public BikeUnlockStateView(@NonNull Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this LinearLayout
        // itself, so the lookups below search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.bike_unlock_state_layout, this);
        loadingView = view.findViewById(R.id.bike_loading_view);
        errorView = view.findViewById(R.id.bike_error_view);
        keepButton = view.findViewById(R.id.bike_keep_bt);
    }

    @Override
    public void startLoading() {
        loadingView.changeState(LoadingStateView.State.LOADING_STATE);
        loadingView.setText(R.string.bh_locking);
    }

    @Override
    public void finish() {
        keepButton.setVisibility(GONE);
        // The success state reuses the same loading view, so only its state and text change here.
        loadingView.changeState(LoadingStateView.State.SUCCESS_STATE);
        loadingView.setText(R.string.bh_lock_succeed);
    }

    @Override
    public void displayFail() {
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        keepButton.setVisibility(GONE);
    }

    @Override
    public void enableBluetoothView(boolean enable) {
        if (enable) {
            keepButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views
            // don't shift when it toggles.
            keepButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
