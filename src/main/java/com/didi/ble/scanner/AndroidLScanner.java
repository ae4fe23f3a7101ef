/*
 * Runs a Bluetooth LE scan through the BluetoothLeScanner API and reports results to one
 * ScannerCallback. start records the callback, sets the scanning flag, reports onScanStart, arms a
 * delayed timeout message on the main looper, then starts the system scan with the filters from
 * setUUIDFilter. The scan ends either through stop, which reports onScanCanceled(0), or through
 * the timeout message, which reports onScanTimeout. Both clear the flag first, so the other path
 * and late results then do nothing.
 */
package com.didi.ble.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.didi.ble.DidiBleManager;
import com.didi.ble.constant.BleCode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AndroidLScanner implements Scanner {
    /**
     * The only message value the timeout handler acts on.
     */
    private static final int MSG_TIMEOUT = 0;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Shared by start, stop, the timeout path and the result callback; results arriving after it
     * is cleared are dropped.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private ScannerCallback scannerCallback;
    private UUID[] filterUuids;
    private TimeoutHandler timeoutHandler;
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            if (scanning.get()) {
                final BluetoothDevice device = result.getDevice();
                final Integer rssi = result.getRssi();
                final byte[] scanRecord = result.getScanRecord().getBytes();
                if (scannerCallback != null) {
                    scannerCallback.onDeviceFounded(device, rssi, scanRecord);
                }
            }
        }
    };

    public AndroidLScanner() {
        bluetoothAdapter = DidiBleManager.getInstance().getBluetoothAdapter();
        timeoutHandler = new TimeoutHandler(this);
    }

    @Override
    public void start(ScannerCallback scannerCallback, long timeout) {
        this.scannerCallback = scannerCallback;
        scanning.set(true);
        if (scannerCallback != null) {
            scannerCallback.onScanStart();
        }
        // The timeout is in milliseconds: with 10000 the handler calls handleTimeout about 10 s
        // later, unless stop or a failed start removes the message first.
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        // When no LE scanner is returned the start is rolled back: the flag is cleared, the
        // timeout message removed and onScanCanceled reported with the system-scan-fail code,
        // after onScanStart was already delivered.
        if (bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().startScan(getFilters(), createScanSettings(), scanCallback);
        } else {
            scanning.set(false);
            timeoutHandler.removeCallbacksAndMessages(null);
            if (scannerCallback != null) {
                scannerCallback.onScanCanceled(BleCode.REQUEST_GET_SYSYTEM_SCAN_FAIL);
            }
        }
    }

    /**
     * Builds the filter list passed to startScan. With no UUID filter set it holds one empty
     * filter that matches every advertisement; with UUIDs {A, B} it holds two filters, each
     * requiring one service UUID, so a device advertising A or B is reported. An empty array gives
     * an empty list.
     */
    public List<ScanFilter> getFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        UUID uuids[] = this.filterUuids;
        if (this.filterUuids == null) {
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
            filters.add(filterBuilder.build());
        } else {
            for (int i = 0; i < uuids.length; i++) {
                ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
                filterBuilder.setServiceUuid(new ParcelUuid(uuids[i]));
                filters.add(filterBuilder.build());
            }
        }
        return filters;
    }

    /**
     * 构建ScanSettings
     *
     * @return ScanSettings
     */
    private ScanSettings createScanSettings() {
        // Low-latency mode scans at the highest duty cycle, trading battery use for faster
        // discovery.
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }

    @Override
    public boolean isScanning() {
        return scanning.get();
    }

    @Override
    public void setUUIDFilter(UUID[] uuids) {
        this.filterUuids = uuids;
    }

    @Override
    public void stop() {
        // Acts only while scanning, so a second stop, or a stop after the timeout fired, reports
        // nothing.
        if (scanning.get()) {
            scanning.set(false);
            if (scannerCallback != null) {
                scannerCallback.onScanCanceled(0);
            }
            // When the adapter is missing or off, the method returns before removing the timeout
            // message or stopping the system scan, and the callback reference is kept.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            timeoutHandler.removeCallbacksAndMessages(null);
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
            this.scannerCallback = null;
        }
    }

    /**
     * Runs on the main thread when the delayed MSG_TIMEOUT arrives; it mirrors stop but reports
     * onScanTimeout instead of onScanCanceled.
     */
    private void handleTimeout() {
        if (scanning.get()) {
            scanning.set(false);
            if (scannerCallback != null) {
                scannerCallback.onScanTimeout();
            }
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            timeoutHandler.removeCallbacksAndMessages(null);
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
            this.scannerCallback = null;
        }
    }

    /**
     * Holds the scanner weakly so a pending timeout message does not keep it reachable; if the
     * scanner was collected, the message is ignored.
     */
    private static class TimeoutHandler extends Handler {
        WeakReference<AndroidLScanner> scannerRef;

        public TimeoutHandler(AndroidLScanner androidLScanner) {
            // Bound to the main looper, so handleTimeout and the callback's onScanTimeout run on
            // the main thread whatever thread called start.
            super(Looper.getMainLooper());
            scannerRef = new WeakReference<>(androidLScanner);
        }

        @Override
        public void handleMessage(Message msg) {
            AndroidLScanner androidLScanner = scannerRef.get();
            if (androidLScanner != null) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        androidLScanner.handleTimeout();
                        break;
                }
            }
        }
    }
}
