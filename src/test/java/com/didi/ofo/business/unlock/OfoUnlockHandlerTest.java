/*
 * Drives the second service's scan-to-unlock flow in the host activity against a local
 * BackendServer acting as HTTP proxy. Each test sets up the user and bike at the server (deposit,
 * id authentication, lock type) and opens UnlockRedirectFragment with a scanned code, as a scan
 * would. It then waits until the flow lands somewhere: the waiting page with the password, a toast
 * back on the scan page, the deposit window, the unfinished-order window, or a Bluetooth exchange
 * with LockPlayer. Assertions compare the app's stored order with the server's record of it.
 */
package com.didi.ofo.business.unlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.ble.PlayedLock;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.event.HomeEvent;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.data.order.OrderStore;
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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.HostActivity;

import static com.didi.ofo.plugin.LooperWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own server, host activity and signed-in user; tearDown signs out of both
 * services, clears the certification and the order store, resets toggles and stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfoUnlockHandlerTest {
    /**
     * The server keys the second service's user by this OTT, so deposit and authentication set-up
     * must use it.
     */
    private static final String OTT = "ott-ofo-user";
    private static final String CARD_ID = "11010519491231002X";
    /**
     * The plate code for bike 1234567, the bike added in setUp.
     */
    private static final String CODE = "http://ofo.so/plate/1234567";

    private BackendServer backend;
    private ActivityController<HostActivity> host;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start(0);
        backend.useAsHttpProxy();
        OfoRequestService.ONLINE = false;
        // The feature toggle keeps the second service open for scanned codes.
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showOfo", "true"));
        host = Robolectric.buildActivity(HostActivity.class).setup();
        activity = host.get();
        LoginFacade.login(activity, "13800000000", "didi-token", "42");
        LoginFacade.setOtt(OTT);
        backend.addOfoBike("1234567", 39.98, 116.31);
    }

    @After
    public void tearDown() {
        OfoLoginFacade.getInstance().logOut(activity);
        LoginFacade.loginOut();
        BikeCertManager.getInstance().clear(activity);
        OrderStore.clear();
        Apollo.reset();
        backend.stop();
        BackendServer.clearHttpProxy();
    }

    /** Opens the page the scan page opens for a scanned code. */
    private void scan(String code) {
        // The redirect page reads the code from key_scan_result, the same argument key the scan
        // page fills.
        Bundle args = new Bundle();
        args.putString("key_scan_result", code);
        args.putInt("key_sub_channel", 99);
        activity.openPage(UnlockRedirectFragment.class, args);
    }

    /**
     * Throws if the view is missing or not a TextView, so it is only used once the page is
     * showing.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The bike service's certification left signed id info; the second service has not seen it yet. */
    private void certifiedOnBikeService() {
        // Signed with BackendServer.certSign over the same id and name; the first test shows the
        // scan flow authenticating the user from this stored certification.
        CertInfo cert = new CertInfo();
        cert.cardId = CARD_ID;
        cert.realName = "Li Lei";
        cert.certSign = BackendServer.certSign(CARD_ID, "Li Lei");
        BikeCertManager.getInstance().setCertInfo(activity, cert);
    }

    @Test
    public void plateCodeSignsInAuthsUnlocksAndShowsPassword() throws Exception {
        // The deposit is paid but the user is not yet authenticated with the second service; the
        // scan flow must do that itself.
        backend.payOfoDeposit(OTT);
        certifiedOnBikeService();

        scan(CODE);
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);

        assertTrue(backend.ofoUser(OTT).idAuthed);
        OfoOrder order = OfoOrderHelper.getOrder();
        BackendServer.OfoOrder served = backend.getOfoOrder(order.getOid());
        assertEquals("1234567", served.bike.bicycleNo);
        // The server bike's password must equal both the stored unlock info and the four digit
        // views read in order.
        String password = served.bike.password;
        assertEquals(password, order.getUnlockInfo().password);
        Fragment page = activity.getCurrentPage();
        assertEquals(password, text(page, R.id.ofo_password_tv1) + text(page, R.id.ofo_password_tv2)
                + text(page, R.id.ofo_password_tv3) + text(page, R.id.ofo_password_tv4));
    }

    @Test
    public void unknownBikeShowsServerMessageAndResumesScan() throws Exception {
        backend.payOfoDeposit(OTT);
        // Set directly at the server, so the flow goes straight to the unlock request.
        backend.ofoUser(OTT).idAuthed = true;

        Fragment scanPage = activity.openPage(Fragment.class, null); // where the scan page stands
        // No bike 7654321 exists at the server, so the unlock fails with the server's message.
        scan("http://ofo.so/plate/7654321");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Bike 7654321 does not exist", ShadowToast.getTextOfLatestToast());
        // A failed unlock leaves no order in the store.
        assertEquals(null, OrderStore.getOrder());
        assertEquals(scanPage, activity.getCurrentPage());
    }

    @Test
    public void paidDepositResendsUnlockFromDepositWindow() throws Exception {
        // No deposit is paid, so the flow stops at the deposit window, whose confirm button is
        // awaited.
        certifiedOnBikeService();

        scan(CODE);
        waitUntil(() -> activity.getCurrentPage().getView().findViewById(R.id.confirm) != null);
        assertEquals(activity.getString(R.string.bike_deposit_title),
                text(activity.getCurrentPage(), R.id.title));

        // The deposit page pays (the test's own call), and its bridge (OfoJsModule.useBicycle) reports it.
        backend.payOfoDeposit(OTT);
        EventPublisher.getInstance().publish(HomeEvent.EVENT_DEPOSIT_SUCCESS);
        // The deposit's web page closes over the window: resuming it sends the unlock no second time.
        host.pause().resume();
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);
        assertEquals("1234567", OfoOrderHelper.getOrder().getBicycleNo());
        // One more second of looper time, so a late resend would already have been counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly two unlock requests: the one refused for the deposit and the one sent after it;
        // a resend on resume would make three.
        assertEquals(2, backend.requests().stream().filter(r -> r.endsWith("/order/unlock")).count());
    }

    @Test
    public void unfinishedOrderWindowRecoversTheOpenRide() throws Exception {
        backend.payOfoDeposit(OTT);
        backend.ofoUser(OTT).idAuthed = true;
        // A second bike for the second scan, made while the first order is still open.
        backend.addOfoBike("7654321", 39.98, 116.31);
        scan(CODE);
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);
        String openOrder = OfoOrderHelper.getOrder().getOid();
        // Only the local store is cleared; the server still holds the first order as open.
        OrderStore.clear();

        scan("http://ofo.so/plate/7654321");
        waitUntil(() -> activity.getCurrentPage().getView().findViewById(R.id.confirm) != null);
        // Confirm on the unfinished-order window recovers the open order instead of unlocking
        // 7654321.
        activity.getCurrentPage().getView().findViewById(R.id.confirm).performClick();
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);

        assertEquals(openOrder, OfoOrderHelper.getOrder().getOid());
        assertEquals("1234567", OfoOrderHelper.getOrder().getBicycleNo());
    }

    @Test
    public void bluetoothLockIsOpenedThenUnlockTimeIsReported() throws Exception {
        backend.payOfoDeposit(OTT);
        backend.ofoUser(OTT).idAuthed = true;
        // The bike gets a GSM-and-Bluetooth lock with an address and token, which reach the app
        // with the order.
        BackendServer.OfoBike bike = backend.getOfoBike("1234567");
        bike.lockType = BackendServer.OFO_LOCK_GSM_BT;
        // The server holds the address without colons; the remote device below takes the colon
        // form of the same address.
        bike.btAddress = "AABBCCDDEEFF";
        bike.btToken = LockPlayer.TOKEN;
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LockPlayer lock = new LockPlayer();
        shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF")).setGattConnectionInterceptor(lock);

        scan(CODE);
        // gatt is set only once the unlock flow has connected to the lock.
        waitUntil(() -> lock.gatt != null);
        // The controller polls the lock 3 s after connecting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);

        assertTrue(lock.open);
        // The waiting page is told that the unlock went over Bluetooth.
        assertTrue(activity.getCurrentPage().getArguments().getBoolean("bike_bt_unlock_key"));
        String orderNo = OfoOrderHelper.getOrder().getOid();
        // The unlock time is reported after the open, and the server then marks the order
        // unlocked.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("/order/unlocktime"));
        assertEquals(BackendServer.OFO_STATUS_UNLOCKED, backend.getOfoOrder(orderNo).status);
    }

    /** The lock at the other end of the radio: answers "#token" with "ok", opens on "+J", tells its state on "? ". */
    private static class LockPlayer extends PlayedLock {
        /**
         * Also placed on the server bike as btToken, so the app's "#" write carries it and gets
         * "ok".
         */
        static final String TOKEN = "k3y";
        /**
         * Set by "+J" and read back through the state query.
         */
        boolean open;

        LockPlayer() {
            super(OfoBleLock.SERVICE_UUID, OfoBleLock.RX_CHAR_UUID, OfoBleLock.TX_CHAR_UUID);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Commands are the written bytes read as a string in the platform charset; any other
            // command gets no reply.
            String command = new String(c.getValue());
            if (command.equals("#" + TOKEN)) {
                reply("ok".getBytes());
            } else if (command.equals("+J")) {
                // "+J" opens without replying; the app only learns of it through a later "? "
                // query.
                open = true;
            } else if (command.equals("? ")) {
                // The state reply is one byte: 0x00 once opened, 0x20 before.
                reply(new byte[]{(byte) (open ? 0x00 : 0x20)});
            }
        }

        private void reply(byte[] value) {
            notifyApp(value);
        }
    }
}
