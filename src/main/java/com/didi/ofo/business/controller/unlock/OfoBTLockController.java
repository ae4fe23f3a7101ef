/*
 * Drives a Bluetooth unlock from an Activity and reports every outcome through Callback. init
 * checks the platform level, BLE support and adapter state, and once Bluetooth is ready may prompt
 * for location and coarse-location permission. unlockTarget hands a lock built from the MAC and
 * key to the BLE manager and starts two UI-thread timers: a poll that asks whether the lock
 * reports open and reschedules itself, and a timeout. Whichever timer finishes first removes the
 * other. The Activity passes activity and permission results to the matching methods, and release
 * cancels both timers and frees the manager.
 */
package com.didi.ofo.business.controller.unlock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoBTUnlockTimeOutFeature;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.controller.unlock.ble.OfoBleManager;
import com.didi.onecar.c.ab;
import com.didi.sdk.util.UiThreadHandler;

public class OfoBTLockController {

    /**
     * Request code sent with requestPermissions and compared again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 256;

    /**
     * Request code for the enable-Bluetooth system screen, whose result comes back through
     * onActivityResultForBT.
     */
    public static final int REQUEST_ENABLE_BT = 8;
    public static final int REQUEST_ENABLE_LOCATION = 9;

    private IOfoBTManager btManager;

    private Activity activity;

    private Callback callback;

    /**
     * Milliseconds before timeoutRunnable fires. It is 35000 unless the remote feature gives a
     * positive time, which is then increased by 1000, so 30000 becomes 31000.
     */
    private int unlockTimeout = 35000;
    private static final int UNLOCK_CHECK_DELAY_MS = 500;

    public OfoBTLockController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        OfoBTUnlockTimeOutFeature timeoutFeature = OfoApollo.getFeature(OfoBTUnlockTimeOutFeature.class);
        if (null != timeoutFeature && timeoutFeature.getTime() > 0) {
            unlockTimeout = timeoutFeature.getTime() + 1000 ;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void init() {
        if (null != activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (null != callback) {
                    callback.onBLEUnsupported();
                }
            } else {
                // OfoBleManager throws when the device lacks the BLE feature, so a construction
                // failure is reported as BLE unsupported and init stops with btManager still null.
                try {
                    btManager = new OfoBleManager(activity);
                } catch (Throwable t) {
                    if (null != callback) {
                        callback.onBLEUnsupported();
                    }
                    t.printStackTrace();
                    return;
                }

                BluetoothAdapter btAdapter = ((BluetoothManager) activity.getSystemService(Context
                        .BLUETOOTH_SERVICE)).getAdapter();
                // A missing or disabled adapter is handed back to the host, which can call
                // startBluetoothEnablePage; onActivityResultForBT then continues the flow.
                if (null == btAdapter || !btAdapter.isEnabled()) {
                    if (null != callback) {
                        callback.onBTDisabled();
                    }
                } else {
                    handleBluetoothReady();
                }
            }
        }
    }

    public void startBluetoothEnablePage() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT );
    }

    /**
     * Returns true when the enable-Bluetooth request came back OK, because readiness is run again.
     * For the location request it returns true only if GPS is now on. Every other case returns
     * false.
     */
    public boolean onActivityResultForBT(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            handled = handleBluetoothReady();
        } else if (requestCode == REQUEST_ENABLE_LOCATION) {
            handled = isLocationEnabled();
        }
        return handled;
    }

    /**
     * From Android M on, BLE scanning needs location. A disabled provider is reported and the
     * permission is requested, but onBTReady fires right away without waiting for the answer.
     * Always returns true.
     */
    private boolean handleBluetoothReady() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null != callback) {
                callback.onBTReady();
            }
        } else {
            boolean isLocationEnabled = isLocationEnabled();
            if (!isLocationEnabled) {
                if (null != callback) {
                    callback.onLocationDisabled();
                }
            }
            requestLocationPermission();
            if (null != callback) {
                callback.onBTReady();
            }
        }
        return true;
    }

    private boolean isLocationEnabled() {
        LocationManager locationMgr = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled, so onLocationDisabled is not raised in that
        // case.
        return null == locationMgr || locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @TargetApi(23)
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_LOCATION && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Does nothing if bleMac fails the first check or init produced no manager. The first open
     * check waits 3000 ms so connection, discovery and identification can happen first.
     */
    public void unlockTarget(String bleMac, String bleLockKey) {
        if (!ab.a(bleMac) && btManager != null) {
            OfoBleLock lock = new OfoBleLock(bleMac, bleLockKey);
            btManager.connTargetDevice(lock);
            UiThreadHandler.postOnceDelayed(checkUnlockRunnable, 3000);
            UiThreadHandler.postOnceDelayed(timeoutRunnable, unlockTimeout);
        }
    }

    private Runnable checkUnlockRunnable = new Runnable() {
        @Override
        public void run() {
            checkUnlockResult();
        }
    };

    /**
     * On success it cancels the timeout and reports the unlock. Otherwise it re-posts itself every
     * 500 ms until the timeout or release removes it.
     */
    private boolean checkUnlockResult() {
        boolean result = false;
        if (btManager != null) {
            result = btManager.checkLockOpen();
        }
        if (result) {
            UiThreadHandler.removeCallbacks(timeoutRunnable);
            if (null != callback) {
                callback.onBTUnlocked();
            }

        } else {
            UiThreadHandler.postOnceDelayed(checkUnlockRunnable, UNLOCK_CHECK_DELAY_MS);
        }
        return result;
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing the poll here means no unlock can be reported after the timeout has fired.
            UiThreadHandler.removeCallbacks(checkUnlockRunnable);
            if (null != callback) {
                callback.onBTUnlockTimeOut();
            }
        }
    };

    /**
     * After this, unlockTarget does nothing until init builds a new manager.
     */
    public void release() {
        UiThreadHandler.removeCallbacks(checkUnlockRunnable);
        UiThreadHandler.removeCallbacks(timeoutRunnable);
        if (btManager != null) {
            btManager.release();
            btManager = null;
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {

        void onBLEUnsupported();

        void onBTDisabled();

        void onBTReady();

        void onLocationDisabled();

        void onBTUnlocked();

        void onBTUnlockTimeOut();


    }
}
