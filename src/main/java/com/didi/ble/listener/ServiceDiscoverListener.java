/*
 * Callback that reports only the status once GATT service discovery ends.
 */
package com.didi.ble.listener;

public interface ServiceDiscoverListener {
    void onServicesDiscovered(int status);
}
