/*
 * Presenter for window id 6 that waits for the system Bluetooth adapter to switch on and then
 * reports ACTION_PASS to the unlock handler. A receiver for adapter state changes is registered in
 * onAdd. It is unregistered either by itself after the first on-state seen with a handler present,
 * or in onRemove. User clicks never reach the handler: confirm opens the system Bluetooth settings
 * and cancel goes back a page.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.bike.htw.utils.BleUtil;

public class OpenBlueToothPresenter extends AbsInterruptPresenter {
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields Integer.MIN_VALUE, which matches no case and is ignored.
            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                // BluetoothAdapter.STATE_ON
                case 12:
                    if (OpenBlueToothPresenter.this.getUnlockHandler() != null) {
                        OpenBlueToothPresenter.this.getUnlockHandler().onAction(OpenBlueToothPresenter.this.getWindowId(), IInterruptView.ACTION_PASS);
                        // The receiver unregisters itself so that later state changes send no
                        // second pass. Any failure here is ignored.
                        try {
                            OpenBlueToothPresenter.this.mContext.unregisterReceiver(OpenBlueToothPresenter.this.bluetoothStateReceiver);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public OpenBlueToothPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The window id is set here, not in the constructor, so it reads 0 until the presenter is
        // added.
        setWindowId(6);
        registerBroadcastReceiver(this.bluetoothStateReceiver, "android.bluetooth.adapter.action.STATE_CHANGED");
    }

    public void registerBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        this.mContext.registerReceiver(receiver, filter);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Unregistering throws if the receiver already removed itself after Bluetooth came on. The
        // exception is swallowed for that case.
        try {
            this.mContext.unregisterReceiver(this.bluetoothStateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAction(int from, int action) {
        // ACTION_PASS and any other value do nothing here, and the base onAction is not called.
        if (action == IInterruptView.ACTION_CONFIRM) {
            BleUtil.gotoSystemBlueTooth(this.mContext);
        } else if (action == IInterruptView.ACTION_CANCEL) {
            getPageSwitcher().goBack();
        }
    }
}
