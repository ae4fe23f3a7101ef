/*
 * Wraps BLE scanning for devices that advertise the lock service, using two runnables chosen once
 * in the constructor. Below Lollipop it uses the LeScan API with a UUID filter; from Lollipop on
 * it uses BluetoothLeScanner with a service-UUID filter in low-latency mode. Each scanned device
 * and each scan failure is passed to Callback. startScan and stopScan only run the stored
 * runnables, and each path hands the same callback object to start and stop, which is what lets
 * stop end the right scan.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;

import com.didi.onecar.c.o;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OfoBleLockScanner {

    /**
     * Filled by one of the setup methods. Below Lollipop they stay null when callback is null, so
     * startScan and stopScan do nothing.
     */
    private Runnable startTask;
    private Runnable stopTask;

    public OfoBleLockScanner(final BluetoothAdapter adapter, final Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setupLegacyScan(adapter, callback);
        } else {
            setupLollipopScan(adapter, callback);
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setupLegacyScan(final BluetoothAdapter adapter, final Callback callback) {
        if (null != callback) {
            // This same instance is passed to stopLeScan, which identifies the scan by that
            // object.
            final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    callback.onLeDeviceScanned(device);
                }
            };
            startTask = new Runnable() {
                @Override
                public void run() {
                    UUID[] filters = new UUID[]{ OfoBleLock.SERVICE_UUID };
                    // A false return means the scan did not start, and it is reported as a scan
                    // failure.
                    if (!adapter.startLeScan(filters, leScanCallback)) {
                        callback.onLeScannFailed();
                    }
                }
            };
            stopTask = new Runnable() {
                @Override
                public void run() {
                    adapter.stopLeScan(leScanCallback);
                }
            };
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupLollipopScan(final BluetoothAdapter adapter, final Callback callback) {
        // The filter keeps only advertisements that carry the lock service UUID. Low-latency mode
        // scans most often, at a higher power cost.
        final List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        ParcelUuid parcelUuid = new ParcelUuid(OfoBleLock.SERVICE_UUID);
        builder.setServiceUuid(parcelUuid);
        filters.add(builder.build());
        ScanSettings.Builder settingBuilder = new ScanSettings.Builder();
        settingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        final ScanSettings settings = settingBuilder.build();

        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (null != result) {
                    callback.onLeDeviceScanned(result.getDevice());
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Each result in a batch is forwarded one at a time; a null or empty list forwards
                // nothing.
                if (!CollectionUtil.isEmpty(results)) {
                    for (ScanResult result : results) {
                        callback.onLeDeviceScanned(result.getDevice());
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onLeScannFailed();
            }
        };

        startTask = new Runnable() {
            @Override
            public void run() {
                // getBluetoothLeScanner returns null while Bluetooth is off, so starting or
                // stopping is then skipped.
                if (adapter.getBluetoothLeScanner() != null) {
                    adapter.getBluetoothLeScanner().startScan(filters, settings, scanCallback);
                } else {
                    o.g("scanner ---- > startDeviceScan ");
                }
            }
        };
        stopTask = new Runnable() {
            @Override
            public void run() {
                if (adapter.getBluetoothLeScanner() != null) {
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                } else {
                    o.g("scanner ---- > stopDeviceScan ");
                }
            }
        };
    }

    public void startScan() {
        if (null != startTask) {
            startTask.run();
        }
    }

    public void stopScan() {
        if (null != stopTask) {
            stopTask.run();
        }
    }

    public interface Callback {

        void onLeDeviceScanned(BluetoothDevice device);

        void onLeScannFailed();

    }

}
