/*
 * Implements IOfoBTManager over BLE for OfoBleLock. connTargetDevice connects directly to the
 * device built from the lock's MAC and also starts a scan for that address. When the scan sees it,
 * scanning stops and connectDevice runs again, keeping a lock manager that is already connected or
 * replacing it. checkLockOpen forwards each poll to that lock manager. A restart runnable cycles
 * the scan: it is posted 4000 ms after each start and 2000 ms after a failure or a non-matching
 * device.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.didi.ofo.business.controller.unlock.IOfoBTManager;
import com.didi.onecar.c.ab;
import com.didi.onecar.c.o;
import com.didi.sdk.util.UiThreadHandler;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OfoBleManager implements IOfoBTManager<OfoBleLock> {

    private static final String TAG = "OfoBleManager";

    private OfoBleLockScanner scanner;
    private OfoBleLockManager lockManager;

    private BluetoothAdapter bluetoothAdapter;

    private Activity activity;

    private OfoBleLock targetLock;

    /**
     * Guards startDeviceScan and stopDeviceScan so each acts only when the scanning state changes.
     */
    private boolean scanning;

    private static final int SCAN_RESTART_DELAY_MS = 4000;
    private static final int SCAN_RETRY_DELAY_MS = 2000;

    /**
     * Throws when the BLE system feature is missing; OfoBTLockController catches this and reports
     * BLE unsupported.
     */
    public OfoBleManager(Activity activity) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new RuntimeException("Unsupport BLE FEATURE!");
        }
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        this.activity = activity;
    }

    @Override
    public void startDeviceScan() {
        if (bluetoothAdapter != null && !scanning) {
            if (null == scanner) {
                scanner = new OfoBleLockScanner(bluetoothAdapter, scanCallback);
            }
            o.c("startDeviceScan " + scanning);
            scanning = true;
            scanner.startScan();
            UiThreadHandler.postOnceDelayed(restartScanRunnable, SCAN_RESTART_DELAY_MS);
        }
    }

    private OfoBleLockScanner.Callback scanCallback = new OfoBleLockScanner.Callback() {
        @Override
        public void onLeDeviceScanned(BluetoothDevice device) {
            onDeviceScanned(device);
        }

        @Override
        public void onLeScannFailed() {
            UiThreadHandler.postOnceDelayed(restartScanRunnable, SCAN_RETRY_DELAY_MS);
        }
    };

    /**
     * Any result clears the pending restart. A device with the target's address stops the scan and
     * connects on the UI thread. Any other device, or no target yet, schedules a restart in 2000
     * ms.
     */
    private void onDeviceScanned(final BluetoothDevice device) {
        o.c("onLeScan " + device);
        UiThreadHandler.removeCallbacks(restartScanRunnable);

        String target = null != targetLock ? targetLock.getAddress() : null;
        String scanned = null != device ? device.getAddress() : null;

        if (!ab.a(target) && target.equals(scanned)) {
            o.c("onLeScan target====");
            stopDeviceScan();
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectDevice(device, targetLock);
                }
            });
        } else {
            UiThreadHandler.postOnceDelayed(restartScanRunnable, SCAN_RETRY_DELAY_MS);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopDeviceScan() {
        if (bluetoothAdapter != null && scanning) {
            scanning = false;
            if (null != scanner) {
                scanner.stopScan();
            }
            UiThreadHandler.removeCallbacks(restartScanRunnable);
        }
    }

    /**
     * Stop comes before start because it clears scanning, and startDeviceScan returns early while
     * scanning is true.
     */
    private Runnable restartScanRunnable = new Runnable() {
        @Override
        public void run() {
            o.c("mReStartScannRun-------");
            stopDeviceScan();
            startDeviceScan();
        }
    };

    /**
     * Connects directly without waiting for an advertisement, then also scans, so that a sighting
     * can connect again if the direct attempt has not connected yet. Returns true for any non-null
     * lock.
     */
    @Override
    public boolean connTargetDevice(OfoBleLock lock) {
        if (lock == null)
            return false;
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(lock.getAddress());
        connectDevice(device, lock);
        matchAndConnTargetDevice(lock);
        return true;
    }

    /**
     * Only records the target and starts scanning; the return value is always false.
     */
    @Override
    public boolean matchAndConnTargetDevice(OfoBleLock lock) {
        if (null != lock) {
            targetLock = lock;
            startDeviceScan();
        }
        return false;
    }

    /**
     * Once the lock manager is connected the scan is no longer needed, so it is stopped before
     * each poll. With no lock manager yet, the result is false.
     */
    @Override
    public boolean checkLockOpen() {
        if (lockManager != null) {
            if (lockManager.isConnected()) {
                stopDeviceScan();
            }
            return lockManager.checkLockOpen(activity);
        }
        return false;
    }

    /**
     * A lock manager that is already connected is kept and only the scan is stopped. Otherwise any
     * earlier manager is released before a new one connects.
     */
    private void connectDevice(BluetoothDevice device, OfoBleLock lock) {
        if (lock == null || device == null)
            return;
        o.b(TAG, "onAvailableDeviceFound");

        if (lockManager != null && lockManager.isConnected()) {
            stopDeviceScan();
        } else {
            if (null != lockManager) {
                lockManager.release();
            }
            lockManager = new OfoBleLockManager(device, lock);
            lockManager.connIfNeeded(activity);
        }
    }

    @Override
    public void release() {
        stopDeviceScan();
        if (lockManager != null) {
            lockManager.release();
        }
    }
}
