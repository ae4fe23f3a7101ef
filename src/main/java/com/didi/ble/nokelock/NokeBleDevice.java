/*
 * Implements IBleDevice for a Noke lock. It holds the scan arguments and the BluetoothDevice given
 * to init, and expresses each operation as a chain of requests queued in order on a
 * BleRequestDispatch and then run. openLock queues connect, get-token and open-lock requests,
 * while connect queues only a connect request. The caller learns the outcome through the
 * OnResultListener handed to run, not through a boolean return value.
 */
package com.didi.ble.nokelock;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.didi.ble.DidiBleManager;
import com.didi.ble.IBleDevice;
import com.didi.ble.listener.OnResultListener;
import com.didi.ble.nokelock.request.GetTokenRequest;
import com.didi.ble.nokelock.request.OpenLockRequest;
import com.didi.ble.task.BleRequestDispatch;
import com.didi.ble.task.request.ConnectRequest;

public class NokeBleDevice implements IBleDevice{

    private Bundle argument;
    private BluetoothDevice device;

    /**
     * init must be called before connect or openLock, because both build their ConnectRequest from
     * the device stored here.
     */
    @Override
    public void init(Bundle extra, BluetoothDevice device) {
        this.device = device;
        argument = extra;
    }

    @Override
    public Bundle getArgument(){
        return argument;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public boolean auth(OnResultListener listener) {
        return false;
    }

    @Override
    public boolean openLock(OnResultListener listener) {
        // Each call creates a new dispatcher, so every openLock gets its own request chain.
        BleRequestDispatch dispatch = new BleRequestDispatch(this);

        ConnectRequest connectRequest = new ConnectRequest(getDevice(), 3);


        GetTokenRequest getTokenRequest = new GetTokenRequest(3);
        OpenLockRequest openLockRequest = new OpenLockRequest(3);

        dispatch.addRequest(connectRequest)
                .addRequest(getTokenRequest)
                .addRequest(openLockRequest)
                .run(listener);
        // Returns false even after the chain has been started, so callers must rely on the
        // listener for the result.
        return false;
    }



    @Override
    public boolean closeLock(OnResultListener listener) {
        return false;
    }

    @Override
    public boolean getConnectStatus() {
        // Reads the GATT connection that connect and openLock make through DidiBleManager, which
        // holds one connection at a time; services discovered counts as connected too.
        return DidiBleManager.getInstance().getConnectionState() >= DidiBleManager.STATE_CONNECTED;
    }

    @Override
    public void stopRead() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void connect(OnResultListener listener) {
        ConnectRequest connectRequest = new ConnectRequest(getDevice(), 1);
        BleRequestDispatch dispatch = new BleRequestDispatch(this);
        dispatch.addRequest(connectRequest);
        dispatch.run(listener);
    }

    @Override
    public <T> T getDeviceInfo(Class<T> tClass) {
        return null;
    }



}
