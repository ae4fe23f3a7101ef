/*
 * Debug screen that starts a scan as soon as it is created and tries to open the lock of the
 * device the scan returns. Both scan filters are null and 10000 is passed as the last scan
 * argument. Scan failures and lock results are ignored.
 */
package com.didi.ble.ui;

import android.app.Activity;
import android.os.Bundle;

import com.didi.ble.DidiBleManager;
import com.didi.ble.IBleDevice;
import com.didi.ble.listener.OnResultListener;

public class BleDebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DidiBleManager.getInstance().startScan(null, null, new OnResultListener<IBleDevice>() {
            @Override
            public void onSucceed(IBleDevice bleDevice) {
                openDevice(bleDevice);
            }

            @Override
            public void onFail(int errorCode) {

            }

            // Called only from onSucceed, with the device the scan found.
            public void openDevice(IBleDevice bleDevice) {
                bleDevice.openLock(new OnResultListener() {
                    @Override
                    public void onSucceed(Object o) {

                    }

                    @Override
                    public void onFail(int errorCode) {

                    }
                });
            }
        },10000);
    }
}
