/*
 * Callback interface that receives a single integer result code.
 */
package com.didi.ble.task;

public interface BleResponse {
    void onResponse(int code);
}
