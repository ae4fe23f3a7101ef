/*
 * Runs the htw unlocking page under Robolectric against a local BackendServer, while an in-test
 * Lock plays the bike's Bluetooth lock over the shadow GATT radio. setUp starts the server, signs
 * in and certifies the user, adds a bike with a Bluetooth lock, and routes every GATT connection
 * to that bike's device into the Lock. Each test then takes an order through the plug-in's own
 * HTTP requests and opens the unlocking page, which scans or connects, trades token and open
 * frames with the Lock, and reports to the server. Progress shows in backend.requests(), the
 * Lock's open and refused flags and the page's views, while waitUntilAdvancing and idleMainLooper
 * move the main looper and the server clock forward.
 */
package com.didi.bike.htw.template.waitrsp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;

import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.Unlock;
import com.didi.bike.htw.data.unlock.UnlockReq;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ble.DidiBleManager;
import com.didi.ble.PlayedLock;
import com.didi.ble.nokelock.config.NokeLockConfig;
import com.didi.ble.nokelock.mode.Command;
import com.didi.ble.nokelock.utils.EncryptUtils;
import com.didi.ble.scanner.ScanHelper;
import com.didi.common.map.model.Marker;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.infowindow.base.InfoWindowView;
import com.didi.onecar.component.infowindow.model.RideInfoWindowModel;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.HostActivity;

import static com.didi.ofo.plugin.LooperWait.waitUntilAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unlocking page opens the order's Bluetooth lock, reports it and follows the order to the riding page. */
@RunWith(RobolectricTestRunner.class)
public class BikeUnlockingTest {
    /**
     * The same token signs the user in and is certified at the server, so the certification
     * belongs to this session.
     */
    private static final String TOKEN = "htw-user-token";

    private BackendServer backend;
    private HostActivity activity;
    private BackendServer.Vehicle bike;
    private Lock lock;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start(0);
        // The server was started on a free port by start(0); its URL is set before the plug-in
        // registers and the activity is built, so their htw requests reach it.
        System.setProperty("htw.host.Online", backend.htwUrl());
        PluginEntranceRegistry.register(new OfoPluginEntance());
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        // The host hands out its application context at start; the Bluetooth manager and scanner
        // are process singletons, made afresh for this test's application.
        AppContextHolder.init(activity);
        // Cleared by reflection so that getInstance builds a new manager bound to the context just
        // set, not one left over from an earlier test.
        resetSingleton(DidiBleManager.class, "instance");
        resetSingleton(ScanHelper.class, "scanner");
        backend.certify(TOKEN, "Li Lei", "11010519491231002X");
        bike = backend.addBike("8600001", 5, 30.001, 120.001);
        // Marks the bike's lock as the Bluetooth model, so the unlock has to go over the radio to
        // the Lock below.
        bike.lockModel = BackendServer.LOCK_MODEL_BT;
        // The phone has Bluetooth LE, switched on; the lock is in range under its own address.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = DidiBleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(true);
        // The Lock takes the remote device at the bike's bluetoothSn address, and the key and
        // password from the same bike record the server serves.
        lock = new Lock(adapter.getRemoteDevice(bike.bluetoothSn), bike);
        // Every GATT connection the app opens to this device is handed to the Lock, which installs
        // its service and takes over the callbacks.
        shadowOf(lock.device).setGattConnectionInterceptor(lock);
    }

    @After
    public void tearDown() {
        // Drops any link left open, so the next test's freshly built manager does not inherit it.
        DidiBleManager.getInstance().disconnect();
        OrderManager.getInstance().clear();
        LoginFacade.loginOut();
        PluginEntranceRegistry.clear();
        Apollo.reset();
        backend.stop();
    }

    /**
     * Nulls a private static field by reflection, so the next access builds a new object; a
     * renamed field makes this throw NoSuchFieldException and fails setUp.
     */
    private static void resetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Takes an order for the bike through the plug-in's own requests, then opens the page the unlock opens. */
    private Fragment openUnlockingPage() throws Exception {
        // One-element arrays carry the callback results out of the anonymous classes; onFail
        // leaves them null, so a failed request never satisfies the wait that follows.
        final Unlock[] unlock = new Unlock[1];
        UnlockReq req = new UnlockReq();
        req.lockId = bike.lockId;
        HttpManager.getInstance().performRequest(req, new HttpCallback<Unlock>() {
            @Override
            public void onSuccess(Unlock u) {
                unlock[0] = u;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitUntilAdvancing(() -> unlock[0] != null);
        final Order[] order = new Order[1];
        // The detail is fetched through OrderManager, so the order is already held there when the
        // page opens, and getOid() in the test reads it.
        OrderManager.getInstance().requestOrderDetail(unlock[0].orderId, new OrderManager.DetailCallback() {
            @Override
            public void onOrderDetailGet(Order o) {
                order[0] = o;
            }

            @Override
            public void onFail() {
            }
        });
        waitUntilAdvancing(() -> order[0] != null);
        // A plain page is pushed first, so the unlocking page has a page beneath it to leave to.
        activity.openPage(Fragment.class, null);
        return activity.openPage(BikeUnlockingFragment.class, BikeBizUtil.createBikeParam());
    }

    /**
     * Looked up on every call, so it always follows the manager rebuilt in setUp rather than a
     * stale adapter.
     */
    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(DidiBleManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner());
    }

    /** The lock advertises its service to every scan running now. */
    private void advertise() {
        // One AD structure: the complete list of 16-bit service UUIDs, holding 0xFEE7.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) 0xE7, (byte) 0xFE});
        // RSSI -50 and timestamp 0; the result names the Lock's device, so a connection made from
        // it goes to the Lock.
        ScanResult result = new ScanResult(lock.device, record, -50, 0);
        // Every registered scan callback hears the result, as if the advertisement had reached all
        // of them at once.
        for (ScanCallback callback : scanner().getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * Counts requests whose text contains api, one per request even if it appears twice; used for
     * the unlock report and for status polls.
     */
    private int count(String api) {
        int n = 0;
        for (String request : backend.requests()) {
            n += request.contains(api) ? 1 : 0;
        }
        return n;
    }

    private boolean reported() {
        return count("api=htw.o.assistUnlockReport") > 0;
    }

    @Test
    public void scannedLockOpensOrderRidesAndRidingPageShowsServerRidingInfo() throws Exception {
        // With direct connect off, the page scans for the service first instead of connecting to
        // the address at once.
        Apollo.setToggle("app_htw_bluetooth_directly_connect", false, null);
        Fragment page = openUnlockingPage();
        // One scan runs, filtered on the lock's service.
        assertEquals(1, scanner().getActiveScans().size());
        assertEquals(new ParcelUuid(NokeLockConfig.bltServerUUID),
                scanner().getActiveScans().get(0).scanFilters().get(0).getServiceUuid());

        advertise();
        // The scan stops at the lock; the link, token and open exchange follow.
        assertTrue(scanner().getActiveScans().isEmpty());
        // The unlock report is only sent once the Lock has answered the open frame with status 0.
        waitUntilAdvancing(this::reported);
        assertTrue(lock.open);
        // After the report the server moves the order to ORDER_BEGIN.
        assertEquals(BackendServer.ORDER_BEGIN, backend.getOrder(OrderManager.getInstance().getOid()).orderStatus);

        // Riding: the page says so, then moves on to the riding page after the start interval.
        waitUntilAdvancing(() -> page.getView().findViewById(R.id.bike_keep_bt).getVisibility() == View.GONE);
        // At 250 fen per half hour, the 150 s of riding added next falls in the first half hour,
        // so the fee line must show 2.50.
        backend.feePerHalfHourFen = 250;
        backend.advanceClock(150_000);
        backend.moveBike(bike.lockId, 30.003, 120.002);
        // Sixty seconds of main-looper time lets the start interval run out, so the page can move
        // to BikeOnServiceFragment.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeOnServiceFragment);
        Fragment riding = activity.getCurrentPage();

        // The ride window is built after the riding page starts, so rideWindow returns null until
        // it exists.
        waitUntilAdvancing(() -> rideWindow(riding) != null);
        RideInfoWindowModel window = rideWindow(riding);
        assertTrue(window.getFirstText().toString(), window.getFirstText().toString().contains("0.2"));
        assertTrue(window.getSecondText().toString(), window.getSecondText().toString().contains("3"));
        assertTrue(window.getThirdText().toString(), window.getThirdText().toString().contains("2.50"));
        // The htw_bike element group holds the bike marker, which must sit at the latitude the
        // bike was moved to.
        Marker marker = (Marker) activity.getBusinessContext().getMap().getElementGroup("htw_bike").get(0);
        assertEquals(30.003, marker.getPosition().latitude, 1e-9);

        // The ride goes on: the riding info and the order status keep being asked for.
        int statusPolls = count("api=htw.o.getOrderStatus");
        backend.moveBike(bike.lockId, 30.006, 120.002);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The further move to 30.006 must show up as 0.6 on the next refresh of the riding info.
        waitUntilAdvancing(() -> rideWindow(riding).getFirstText().toString().contains("0.6"));
        assertTrue(count("api=htw.o.getOrderStatus") > statusPolls);
    }

    @Test
    public void lockRefusingToOpenEndsInTimeoutAndBackHome() throws Exception {
        // Connected directly (the default), the lock is given a password it does not take.
        lock.password = new byte[6];
        Fragment page = openUnlockingPage();
        // The Lock sets refused when an open frame fails its check, so this waits for the app's
        // open attempt.
        waitUntilAdvancing(() -> lock.refused);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more second of looper time, and still no unlock report may have been sent for the
        // refused open.
        assertFalse(reported());

        // The server gives up on the unlock; the next poll shows the failure, then the page leaves.
        backend.advanceClock(61_000);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitUntilAdvancing(() -> page.getView().findViewById(R.id.bike_error_view).getVisibility() == View.VISIBLE);
        // Another 60 s of looper time lets the error view's stay run out before the page removes
        // itself.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitUntilAdvancing(() -> !page.isAdded());
    }

    /**
     * Reads the private infoWindowComponent field by reflection and returns its htw_bike window,
     * which is null until the riding page has built it.
     */
    private static RideInfoWindowModel rideWindow(Fragment page) throws Exception {
        Field f = BikeOnServiceFragment.class.getDeclaredField("infoWindowComponent");
        f.setAccessible(true);
        AbsInfoWindowComponent c = (AbsInfoWindowComponent) f.get(page);
        return (RideInfoWindowModel) ((InfoWindowView) c.getView()).getWindow("htw_bike");
    }

    /**
     * The lock at the other end of the radio, speaking the noke protocol under the bike's key:
     * 0601 is answered with 0602 and a token, 0501 with the bike's password and that token opens it
     * (0502 00), a wrong password is refused (0502 01).
     */
    private static class Lock extends PlayedLock {
        final BluetoothDevice device;
        /**
         * Decrypts every frame the app writes and encrypts every reply, through EncryptUtils.
         */
        final byte[] key;
        /**
         * Compared against bytes 3 to 8 of an open frame; it is not final, so a test can replace
         * it before the page opens.
         */
        byte[] password;
        /**
         * Handed out in the token reply and required back in bytes 9 to 12 of the open frame.
         */
        final byte[] token = {0x11, 0x22, 0x33, 0x44};
        /**
         * Set on the callback path and read in the test's wait conditions, hence volatile.
         */
        volatile boolean open;
        volatile boolean refused;

        Lock(BluetoothDevice device, BackendServer.Vehicle bike) {
            super(NokeLockConfig.bltServerUUID, NokeLockConfig.writeDataUUID, NokeLockConfig.readDataUUID);
            this.device = device;
            // Both values are Base64-decoded from the bike record, so they match what the server
            // gives the app.
            key = Base64.decode(bike.bluetoothKey, Base64.DEFAULT);
            password = Base64.decode(bike.bluetoothPassword, Base64.DEFAULT);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The app's writes arrive here because PlayedLock takes over the GATT callback; frames
            // of any other type get no reply.
            byte[] frame = EncryptUtils.Decrypt(c.getValue(), key);
            // The frame type is the first two bytes, big-endian: bytes 0x06 and 0x01 give 0x0601.
            int type = (frame[0] & 0xFF) << 8 | (frame[1] & 0xFF);
            if (type == Command.TYPE.GET_TOKEN.getValue()) {
                // The reply type is the request type plus one (0x0601 becomes 0x0602), and the
                // body starts with the token length 4.
                reply(type + 1, new byte[]{4, token[0], token[1], token[2], token[3], 1, 0, 1, 2, 9});
            } else if (type == Command.TYPE.OPEN_LOCK.getValue()) {
                // Opened only when the length byte is 6, bytes 3 to 8 equal the password and bytes
                // 9 to 12 equal the token given out.
                boolean ok = frame[2] == 6 && Arrays.equals(Arrays.copyOfRange(frame, 3, 9), password)
                        && Arrays.equals(Arrays.copyOfRange(frame, 9, 13), token);
                open = ok;
                refused = !ok;
                // The body is a length of 1 and a status of 0 when opened or 1 when refused.
                reply(type + 1, new byte[]{1, (byte) (ok ? 0 : 1)});
            }
        }

        /**
         * Puts the type in bytes 0 and 1 and the body from byte 2 into a zero-filled 16-byte
         * frame, so a body may hold at most 14 bytes.
         */
        private void reply(int type, byte[] body) {
            byte[] frame = new byte[16];
            frame[0] = (byte) (type >> 8);
            frame[1] = (byte) type;
            System.arraycopy(body, 0, frame, 2, body.length);
            notifyApp(EncryptUtils.Encrypt(frame, key));
        }
    }
}
