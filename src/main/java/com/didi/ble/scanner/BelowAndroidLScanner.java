/*
 * Runs a Bluetooth LE scan through the older BluetoothAdapter.startLeScan API and reports to one
 * ScannerCallback. A handler on the main looper serialises the work: device results, stop requests
 * and the timeout all arrive there as posts or messages. They are handled by the result runnable,
 * stopScanInternal and handleTimeout, which share the scanning flag and the callback reference.
 */
package com.didi.ble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.ble.DidiBleManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class BelowAndroidLScanner implements Handler.Callback, Scanner {

    private static final int MSG_STOP = 0;

    private static final int MSG_TIMEOUT = 1;

    private long scanTimeout;

    private ScannerCallback scannerCallback;

    private AtomicBoolean scanning = new AtomicBoolean(false);

    private BluetoothAdapter bluetoothAdapter;

    private UUID[] filterUuids;

    private Handler handler;

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Results are posted to the main thread so onDeviceFounded runs there. They are not
            // gated on the scanning flag, only on the callback still being set.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scannerCallback != null) {
                        scannerCallback.onDeviceFounded(device, rssi, scanRecord);
                    }
                }
            });
        }
    };

    public BelowAndroidLScanner() {
        bluetoothAdapter = DidiBleManager.getInstance().getBluetoothAdapter();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void start(ScannerCallback scannerCallback, long timeout) {
        this.scanTimeout = timeout;
        this.scannerCallback = scannerCallback;
        scanning.set(true);
        if (scannerCallback != null) {
            scannerCallback.onScanStart();
        }
        // Delay in milliseconds: with 5000 the MSG_TIMEOUT message triggers handleTimeout about 5
        // s later unless stopScanInternal removes it first.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        // A null filter reports all devices; otherwise only devices advertising one of the given
        // service UUIDs are reported.
        if (filterUuids == null) {
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            bluetoothAdapter.startLeScan(filterUuids, leScanCallback);
        }
    }

    @Override
    public void stop() {
        // Stopping is queued rather than done inline, so it runs on the main thread after any
        // results already posted.
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public boolean isScanning() {
        return scanning.get();
    }

    @Override
    public void setUUIDFilter(UUID[] uuids) {
        this.filterUuids = uuids;
    }

    private void stopScanInternal() {
        if (scanning.get()) {
            scanning.set(false);
            if (scannerCallback != null) {
                scannerCallback.onScanCanceled(0);
            }
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            // Clears every pending message and post on the handler, including the timeout and
            // undelivered device results.
            handler.removeCallbacksAndMessages(null);
            bluetoothAdapter.stopLeScan(leScanCallback);
            scannerCallback = null;
        }
    }

    private void handleTimeout() {
        if (scanning.get()) {
            scanning.set(false);
            if (scannerCallback != null) {
                scannerCallback.onScanTimeout();
            }
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
            bluetoothAdapter.stopLeScan(leScanCallback);
            scannerCallback = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STOP:
                stopScanInternal();
                break;
            case MSG_TIMEOUT:
                handleTimeout();
                break;
        }
        // Returns true for every message, including unknown ones, so the handler never falls back
        // to its own handleMessage.
        return true;
    }
}
