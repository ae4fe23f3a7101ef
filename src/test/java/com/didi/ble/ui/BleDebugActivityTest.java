/*
 * Starts BleDebugActivity on a Bluetooth-enabled Robolectric device with freshly built Bluetooth
 * singletons. It checks that the scan the activity opens survives a lock advertisement when no
 * lock id was given. The advertisement is fed to every registered scan callback and the main
 * looper is idled, so any stop the app posts has run before the active scans are counted again.
 */
package com.didi.ble.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;

import com.didi.ble.DidiBleManager;
import com.didi.ble.scanner.ScanHelper;
import com.didi.onecar.base.AppContextHolder;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

/** The BLE debug screen (declared in the manifest) scans with no lock arguments. */
@RunWith(RobolectricTestRunner.class)
public class BleDebugActivityTest {

    @After
    public void tearDown() {
        // Stops the scan the activity left running, so it does not carry into other tests that
        // share the singletons.
        DidiBleManager.getInstance().stopScan();
    }

    @Test
    public void scanWithoutLockArgumentsPassesOverDevicesInRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set before the singletons are cleared, so the manager and scanner rebuilt
        // next are bound to this application.
        AppContextHolder.init(app);
        reset(DidiBleManager.class, "instance");
        reset(ScanHelper.class, "scanner");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = DidiBleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);

        Robolectric.buildActivity(BleDebugActivity.class).setup();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        assertEquals(1, scanner.getActiveScans().size());

        // A noke lock advertises; without a lock id it is no match (not a crash) and the scan goes on.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) 0xE7, (byte) 0xFE});
        // A lock advertisement from a device address no lock id could name.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("C1:02:03:04:05:06"), record, -50, 0);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs anything the scan callback posted, such as a stop, before the scan is counted
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(1, scanner.getActiveScans().size());
    }

    /**
     * Nulls a private static field by reflection, so the next access builds a new object; a
     * renamed field makes it throw NoSuchFieldException.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
