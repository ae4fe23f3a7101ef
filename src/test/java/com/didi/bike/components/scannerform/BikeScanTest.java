/*
 * Drives the bike scan flow end to end under Robolectric against a local BackendServer that the
 * online htw host property points at. Before HostActivity is built, setUp turns the feature toggle
 * on and registers the plug-in entrance. The helpers chain into one another: scan falls back to
 * openScanner, which falls back to tapLabel, and then hands the code to the one active
 * CaptureManager. Tests wait with waitUntilAdvancing for the page or view the flow should reach,
 * then compare the server's open order with OrderManager's. tearDown resets the global singletons
 * so they do not carry into the next test.
 */
package com.didi.bike.components.scannerform;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.auth.SesameAuthFragment;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.Unlock;
import com.didi.bike.htw.data.unlock.UnlockReq;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.ble.DidiBleManager;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import host.HostActivity;

import static com.didi.ofo.plugin.LooperWait.waitUntilAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home label → scanner → scanned code → unlock at the server → order and unlocking page, or an interrupt page. */
@RunWith(RobolectricTestRunner.class)
public class BikeScanTest {
    /**
     * LoginFacade signs in with this token, and the server keys its user, certification and open
     * orders by it, so certify, htwUser and openOrder must all use the same value.
     */
    private static final String TOKEN = "htw-scan-user";
    /** NokeLock code: the id is hex, the lock id is its decimal value. */
    private static final String NOKE_CODE = "https://dc.tt/htw?id=1a";
    /**
     * setUp registers a bike under this lock id, which is why scanning NOKE_CODE finds one.
     */
    private static final String NOKE_LOCK_ID = "26";
    /**
     * The no parameter is taken as the lock id, and only the Bluetooth test registers a bike under
     * 7700123.
     */
    private static final String BLUEGOGO_CODE = "https://www.bluegogo.com/qrcode.html?no=7700123";

    private BackendServer backend;
    private ActivityController<HostActivity> controller;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        // Port 0 lets the server take a free port, so htwUrl is read only after start, once the
        // address is bound.
        backend.start(0);
        System.setProperty("htw.host.Online", backend.htwUrl());
        Map<String, String> params = new HashMap<>();
        params.put("showQingju", "true");
        params.put("showBlue", "true");
        // Both params are "true", and the toggle is set before registration and activity setup so
        // that both see it on.
        Apollo.setToggle("app_htw_open_toggle", true, params);
        PluginEntranceRegistry.register(new OfoPluginEntance());
        // setup() creates, starts and resumes the activity, and tearDown takes it back down
        // through pause, stop and destroy.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        AppContextHolder.init(activity);
        // Clears the static instance by reflection so that DidiBleManager.getInstance does not
        // return a manager left from an earlier test's application.
        Field ble = DidiBleManager.class.getDeclaredField("instance");
        ble.setAccessible(true);
        ble.set(null, null);
        // Every test can scan NOKE_CODE because its bike is added here; later tests change this
        // same record, such as its status.
        backend.addBike(NOKE_LOCK_ID, 5, 30.001, 120.001);
    }

    @After
    public void tearDown() {
        // Closing the pages closes their scanners.
        controller.pause().stop().destroy();
        // The current order, the login, the registered entrances and the toggles are all global,
        // so each is reset here.
        OrderManager.getInstance().clear();
        LoginFacade.loginOut();
        PluginEntranceRegistry.clear();
        Apollo.reset();
        // The server stops last, after the pages that could still send requests are destroyed.
        backend.stop();
    }

    private void signIn() {
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        // The client login and the server-side certification must both be in place for the label
        // check and the unlock to pass.
        backend.certify(TOKEN, "Li Lei", "11010519491231002X");
    }

    /** The user taps the form label on the home page. */
    private void tapLabel() throws Exception {
        Fragment home = activity.openPage(BikeHomeFragment.class, null);
        // Idling runs the work the page posted, so its view exists before findViewById runs.
        ShadowLooper.idleMainLooper();
        home.getView().findViewById(R.id.ofo_tv_form_label).performClick();
    }

    /** The home label opens the scanner. */
    private void openScanner() throws Exception {
        tapLabel();
        // The page switch is waited for, not assumed, and a further idle lets the new scanner
        // become CaptureManager's active receiver.
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeScanFragment);
        ShadowLooper.idleMainLooper();
    }

    /** Hands the scanner (opened from the home label if not open) a code as the camera would. */
    private void scan(String code) throws Exception {
        // A test already on the scanner, or sent back to it after a refused code, scans again
        // without going through the home page.
        if (!(activity.getCurrentPage() instanceof BikeScanFragment)) {
            openScanner();
        }
        // Expecting exactly 1 receiver also shows that no scanner from an earlier page stayed
        // active.
        assertEquals(1, CaptureManager.deliverToActive(code));
        ShadowLooper.idleMainLooper();
    }

    private View pageView(int id) {
        Fragment page = activity.getCurrentPage();
        // Returns null while the current page has no view, so waits that poll for a view keep
        // waiting instead of throwing.
        return page.getView() == null ? null : page.getView().findViewById(id);
    }

    /** The server's open order for the bike matches the plug-in's new order, and the unlocking page is up. */
    private void assertUnlockingOrder(String lockId) throws Exception {
        // The server's vehicleId is numeric, while OrderManager holds it as the string bikeId.
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeUnlockingFragment);
        BackendServer.HtwOrder served = backend.openOrder(TOKEN);
        assertEquals(lockId, served.vehicle.lockId);
        Order order = OrderManager.getInstance().getOrder();
        assertEquals(served.orderId, order.orderId);
        assertEquals(String.valueOf(served.vehicle.vehicleId), order.bikeId);
        assertTrue(activity.getCurrentPage().getArguments().getBoolean("flag_is_new_bike"));
    }

    @Test
    public void nokeCodeFromHomeLabelUnlocksIntoOrder() throws Exception {
        signIn();
        scan(NOKE_CODE);
        assertUnlockingOrder(NOKE_LOCK_ID);
        // The request log is searched as one string, which shows the confirm call reached the
        // server.
        assertTrue(backend.requests().toString().contains("api=htw.v.unlockConfirm"));
    }

    @Test
    public void labelAsksForSignInFirst() throws Exception {
        // With no signIn, the label asks for exactly one login page and the home page stays
        // current.
        tapLabel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, LoginFacade.getLoginPageRequests().size());
        assertTrue(activity.getCurrentPage() instanceof BikeHomeFragment);
    }

    @Test
    public void bluetoothOnlyBikeWaitsForBluetoothThenUnlocks() throws Exception {
        signIn();
        // With the Bluetooth-only lock model and the adapter off, the flow stops on the page
        // showing bike_open_bt, and the server has no order yet.
        backend.addBike("7700123", 5, 30.002, 120.002).lockModel = BackendServer.LOCK_MODEL_BT;
        BluetoothAdapter adapter = DidiBleManager.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setEnabled(false);
        scan(BLUEGOGO_CODE);
        waitUntilAdvancing(() -> pageView(R.id.bike_open_bt) != null);
        assertNull(backend.openOrder(TOKEN));
        // "Open" asks the system to switch Bluetooth on.
        pageView(R.id.bike_open_bt).performClick();
        // The tap is checked through the action of the next started activity, which is the
        // system's enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(adapter).setEnabled(true);
        // Enabling the shadow adapter alone sends no notice, so the STATE_ON broadcast is what
        // lets the waiting page go on to unlock.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertUnlockingOrder("7700123");
    }

    @Test
    public void unknownCodeAndUnknownBikeAreRefusedAndScanningGoesOn() throws Exception {
        signIn();
        // The URL matches no known code format, so it is refused locally: the scan error toast
        // shows, the scanner stays open and no unlockConfirm is sent.
        scan("https://example.com/bike/1");
        assertEquals(activity.getString(R.string.bike_form_scanner_result_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentPage() instanceof BikeScanFragment);
        assertFalse(backend.requests().toString().contains("unlockConfirm"));

        // A number the server does not know: its message, then back to the scanner.
        scan("https://dc.tt/htw?id=ff");
        // ff is read as hex, which is 255, and no bike has that number, so the server's message
        // becomes the toast.
        waitUntilAdvancing(() -> "No bike has the number 255".equals(ShadowToast.getTextOfLatestToast()));
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeScanFragment);

        // The scanner takes the next code.
        scan(NOKE_CODE);
        assertUnlockingOrder(NOKE_LOCK_ID);
    }

    @Test
    public void uncertifiedUserIsSentToCertification() throws Exception {
        signIn();
        openScanner();
        // The certification lapses at the server after the label's check.
        backend.htwUser(TOKEN).certStatus = 0;
        scan(NOKE_CODE);
        waitUntilAdvancing(() -> pageView(R.id.confirm) != null);
        assertTrue(activity.getCurrentPage() instanceof UnlockRedirectFragment);
        pageView(R.id.confirm).performClick();
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof SesameAuthFragment);
        assertNull(backend.openOrder(TOKEN));
    }

    @Test
    public void unfinishedOrderRecoversToItsPage() throws Exception {
        signIn();
        // A one-element array lets the anonymous callback store the order id, and 0 means no reply
        // yet.
        final long[] open = new long[1];
        UnlockReq req = new UnlockReq();
        BackendServer.Vehicle other = backend.addBike("8600002", 5, 30.0, 120.0);
        // A Bluetooth lock: the order stays unlocking until the phone reports the lock open.
        other.lockModel = BackendServer.LOCK_MODEL_BT;
        req.lockId = other.lockId;
        // The unlock goes straight through HttpManager rather than the scanner, so the server
        // already holds an unfinished order when NOKE_CODE is scanned.
        HttpManager.getInstance().performRequest(req, new HttpCallback<Unlock>() {
            @Override
            public void onSuccess(Unlock unlock) {
                open[0] = unlock.orderId;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitUntilAdvancing(() -> open[0] != 0);

        scan(NOKE_CODE);
        waitUntilAdvancing(() -> pageView(R.id.confirm) != null);
        pageView(R.id.confirm).performClick();
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeUnlockingFragment);
        // Confirming leads to the earlier order's page, not a new order, as the matching orderId
        // shows.
        assertEquals(open[0], OrderManager.getInstance().getOrder().orderId);
    }

    @Test
    public void reportedBikeUnlocksAfterConfirm() throws Exception {
        signIn();
        // Status 1 makes the server report the bike as faulty, and the flow shows that text with a
        // confirm button before unlocking.
        backend.getBike(NOKE_LOCK_ID).status = 1;
        scan(NOKE_CODE);
        waitUntilAdvancing(() -> pageView(R.id.bike_broken_text) != null);
        assertEquals("This bike was reported as faulty", ((TextView) pageView(R.id.bike_broken_text)).getText().toString());
        pageView(R.id.confirm).performClick();
        assertUnlockingOrder(NOKE_LOCK_ID);
    }
}
