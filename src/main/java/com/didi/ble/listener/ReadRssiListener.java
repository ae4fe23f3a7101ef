/*
 * Callback that delivers the remote device's RSSI along with an operation status.
 */
package com.didi.ble.listener;

public interface ReadRssiListener {
    void onReadRemoteRssi(int rssi, int status);
}
