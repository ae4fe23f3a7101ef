/*
 * Callback for GATT connection changes, given the status and new state.
 */
package com.didi.ble.listener;

public interface ConnectStateChangeListener {
    void onConnectionStateChange(int status, int newState);
}
