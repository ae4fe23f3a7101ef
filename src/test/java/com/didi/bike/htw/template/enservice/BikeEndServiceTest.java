/*
 * Robolectric tests that run a whole ride, from unlocking to the end page, against a local
 * back-end server. setUp points the online host and the payment system's billing URL at that
 * server. It registers the plug-in entrance, logs a user in, certifies the same token on the
 * server, and adds a bike at the device's last known location. ridingPage unlocks through the
 * plug-in's request and tells the server the lock opened. It advances the server clock 40 minutes,
 * loads the order into OrderManager and opens the riding page. endRide then presses the end
 * operation and waits for the end page. Reflection helpers read the end page's private component
 * fields, and the tests check the server's order, the bill text, the payment flow and the
 * cancelled-ride penalty view.
 */
package com.didi.bike.htw.template.enservice;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.components.operation.model.BikeOperation;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.Unlock;
import com.didi.bike.htw.data.unlock.UnlockReq;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.operation.AbsOperationComponent;
import com.didi.onecar.component.operation.presenter.AbsOperationPanelPresenter;
import com.didi.onecar.component.payentrance.view.Mode;
import com.didi.onecar.component.payentrance.view.PayEntranceView;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.HostActivity;

import static com.didi.ofo.plugin.LooperWait.waitUntilAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Ending a ride on the riding page finishes the order at the server and opens the end page's bill and payment. */
@RunWith(RobolectricTestRunner.class)
public class BikeEndServiceTest {
    /**
     * The same token is used for login and for certification, so the server's certified user is
     * the client's logged-in user.
     */
    private static final String TOKEN = "htw-user-token";

    private BackendServer backend;
    private ActivityController<HostActivity> controller;
    private HostActivity activity;
    private BackendServer.Vehicle bike;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start(0);
        System.setProperty("htw.host.Online", backend.htwUrl());
        // Payment calls made by the payment system also go to the local server.
        System.setProperty(UnifiedPaySystem.BILLING_URL_PROPERTY, backend.billingUrl());
        // Registered before the activity is built; the cancelled-ride test later creates a
        // component through this registry.
        PluginEntranceRegistry.register(new OfoPluginEntance());
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        AppContextHolder.init(activity);
        backend.certify(TOKEN, "Li Lei", "11010519491231002X");
        // The bike and the device's last known location share one point.
        bike = backend.addBike("8600001", 5, 30.001, 120.001);
        DIDILocationManager.setLastKnownLocation(30.001, 120.001);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        OrderManager.getInstance().clear();
        LoginFacade.loginOut();
        PluginEntranceRegistry.clear();
        Apollo.reset();
        UnifiedPaySystem.reset();
        System.clearProperty(UnifiedPaySystem.BILLING_URL_PROPERTY);
        backend.stop();
    }

    /** Unlocks the bike through the plug-in's own request; fails if the server refuses. */
    private Unlock unlock() throws Exception {
        // One-element arrays let the anonymous callback store results that this method reads after
        // waiting, since captured locals must be effectively final.
        final Unlock[] unlock = new Unlock[1];
        final String[] refused = new String[1];
        UnlockReq req = new UnlockReq();
        req.lockId = bike.lockId;
        HttpManager.getInstance().performRequest(req, new HttpCallback<Unlock>() {
            @Override
            public void onSuccess(Unlock u) {
                unlock[0] = u;
            }

            @Override
            public void onFail(int code, String msg) {
                // The code and message are kept together so the assertion below can show the
                // server's reason for refusing.
                refused[0] = code + " " + msg;
            }
        });
        // Waits on either callback, so a refusal ends the wait as quickly as a success does.
        waitUntilAdvancing(() -> unlock[0] != null || refused[0] != null);
        // The refusal text is both the checked value and the failure message.
        assertNull(refused[0], refused[0]);
        return unlock[0];
    }

    /** From the home page, takes an order for the bike through the plug-in's own requests; the lock opens; 40 minutes later the riding page is open. */
    private Fragment ridingPage() throws Exception {
        activity.openPage(BikeHomeFragment.class, null);
        // The response's order id drives the server-side steps that follow.
        long orderId = unlock().orderId;
        backend.reportLockOpened(orderId);
        // 40 × 60,000 = 2,400,000 ms of server time. At 150 fen per half hour the first test
        // expects a cost of 300 fen, that is two half-hour units for 40 minutes.
        backend.advanceClock(40 * 60_000L);
        final Order[] order = new Order[1];
        // Loading the detail through OrderManager leaves this order in the singleton, and the
        // tests read its id back with getOid right after ridingPage. onFail does nothing, so a
        // failure only shows up when the wait below gives up.
        OrderManager.getInstance().requestOrderDetail(orderId, new OrderManager.DetailCallback() {
            @Override
            public void onOrderDetailGet(Order o) {
                order[0] = o;
            }

            @Override
            public void onFail() {
            }
        });
        waitUntilAdvancing(() -> order[0] != null);
        Fragment riding = activity.openPage(BikeOnServiceFragment.class, BikeBizUtil.createBikeParam());
        // The page's first status check has been answered (riding) before the test goes on.
        waitUntilAdvancing(() -> count("api=htw.o.getOrderStatus") > 0);
        Thread.sleep(100);
        return riding;
    }

    /** Taps "end ride" on the riding page's panel and confirms the tip dialog; waits for the end page. */
    private BikeEndServiceFragment endRide(Fragment riding) throws Exception {
        // The operation component is private to the riding page, so it is read by reflection.
        AbsOperationComponent operation = (AbsOperationComponent) field(riding, BikeOnServiceFragment.class, "operationComponent");
        ((AbsOperationPanelPresenter) operation.getPresenter()).onOperationClicked(BikeOperation.BIKE_OP_CAN_NOT_END_SERVICE_HORIZONTAL, false);
        // Confirms the dialog that the click opened, the latest one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper's clock stands still meanwhile, so the riding page's next status poll
        // cannot come first.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!(activity.getCurrentPage() instanceof BikeEndServiceFragment)) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return (BikeEndServiceFragment) activity.getCurrentPage();
    }

    /**
     * Looks the field up on the given class rather than on o's runtime class, because private
     * fields are declared only on the class that owns them.
     */
    private static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Object component(BikeEndServiceFragment page, String name) throws Exception {
        return field(page, BikeEndServiceFragment.class, name);
    }

    private static PayEntranceView payEntrance(BikeEndServiceFragment page) throws Exception {
        IComponent c = (IComponent) component(page, "payEntranceComponent");
        // Returns null while the component field is null; for example, after a pay click the
        // entrance component is gone while the payment component is shown.
        return c == null ? null : (PayEntranceView) c.getView();
    }

    /**
     * Substring match on the recorded request text, so an api name also counts requests whose name
     * merely contains it.
     */
    private int count(String api) {
        int n = 0;
        for (String request : backend.requests()) {
            n += request.contains(api) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void endingRideOpensBillWithServerFeeUnpaidUntilPaymentCompletes() throws Exception {
        // 150 fen per half hour; the 40-minute ride is billed as two units, giving 300.
        backend.feePerHalfHourFen = 150;
        Fragment riding = ridingPage();
        long oid = OrderManager.getInstance().getOid();
        String orderId = String.valueOf(oid);
        // The location is moved before the ride ends, and the server's order must record this
        // point as its end position.
        DIDILocationManager.setLastKnownLocation(30.004, 120.003);

        BikeEndServiceFragment page = endRide(riding);
        BackendServer.HtwOrder order = backend.getOrder(oid);
        assertEquals(BackendServer.ORDER_FINISH, order.orderStatus);
        assertEquals(300, order.cost);
        assertEquals(30.004, order.endLat, 1e-9);
        // The trade id handed to the end page in its arguments must be the server order's own.
        assertEquals(order.outTradeId, ((PayParam) page.getArguments().getSerializable("pay_param")).outTradeId);

        // The bill: ride info from the server's detail, the server's fee unpaid on the pay entrance.
        waitUntilAdvancing(() -> payEntrance(page) != null && payEntrance(page).mode == Mode.NormalPay);
        // 300 fen shows as 3 yuan.
        assertEquals("To pay: 3 yuan", payEntrance(page).feeText.toString());
        View rideInfo = page.getView().findViewById(R.id.ofo_end_service_ride_info_view_id);
        waitUntilAdvancing(() -> rideInfo.getVisibility() == View.VISIBLE);
        String rideTime = ((TextView) rideInfo.findViewById(R.id.ofo_ride_time)).getText().toString();
        // The 40 minutes of server time appear in the ride-time text.
        assertTrue(rideTime, rideTime.contains("40"));

        // Pay: the payment component opens; the payment service answers unpaid, so it stays.
        payEntrance(page).clickPay(3, 3);
        waitUntilAdvancing(() -> component(page, "paymentComponent") != null && component(page, "payEntranceComponent") == null);
        // Advances 3 s of looper time with nothing marking the order paid; the payment component
        // stays, and no pay-status query has gone out yet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(UnifiedPaySystem.isPaid(orderId));
        assertTrue(component(page, "paymentComponent") != null);
        assertEquals(0, count("api=queryPayStatus"));

        // Paid (the test's own call): the page tells the server and goes back to the pay entrance, now settled.
        UnifiedPaySystem.completePayment(orderId);
        // Moves the looper clock on 2 s so the page's reaction to the completed payment can run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Exactly one status query follows the completion.
        waitUntilAdvancing(() -> count("api=queryPayStatus") == 1);
        waitUntilAdvancing(() -> payEntrance(page) != null && payEntrance(page).mode == Mode.FinishPay);
        waitUntilAdvancing(() -> component(page, "paymentComponent") == null);

        // The host's back key: the end page goes home.
        activity.onBackPressed();
        waitUntilAdvancing(() -> activity.getCurrentPage() instanceof BikeHomeFragment && activity.getCurrentPage().getView() != null);
        // Only the home page remains on the navigation stack.
        assertEquals(1, activity.getNavigation().getPages().size());
    }

    /** The pay entrance shows the server's fee; the completed payment reaches the server's order, so the rider may unlock again. */
    @Test
    public void completedPaymentPaysTheServersOrderAndTheNextUnlockIsAccepted() throws Exception {
        // 125 fen per half hour × 2 units = 250 fen, shown below as 2.5 yuan.
        backend.feePerHalfHourFen = 125;
        Fragment riding = ridingPage();
        long oid = OrderManager.getInstance().getOid();
        BikeEndServiceFragment page = endRide(riding);
        waitUntilAdvancing(() -> payEntrance(page) != null && payEntrance(page).mode == Mode.NormalPay);
        assertEquals("To pay: 2.5 yuan", payEntrance(page).feeText.toString());
        assertEquals(BackendServer.PAY_UNPAID, backend.getOrder(oid).payStatus);

        UnifiedPaySystem.completePayment(String.valueOf(oid));
        // Checked with no wait at all, so the completion must reach the server order inside
        // completePayment's call.
        assertEquals(BackendServer.PAY_PAID, backend.getOrder(oid).payStatus);
        // unlock() itself fails if the server refuses; a new order id shows that a fresh order was
        // opened.
        assertTrue(unlock().orderId != oid);
    }

    @Test
    public void cancelledRideStillOpensEndPageWithItsTradeId() throws Exception {
        Fragment riding = ridingPage();
        long oid = OrderManager.getInstance().getOid();
        // The ride is cancelled on the server before the end button is pressed, so ending meets an
        // order that is already cancelled.
        backend.cancelRide(oid, 4);

        BikeEndServiceFragment page = endRide(riding);
        // Exactly one trade-id request goes out for the cancelled order.
        assertEquals(1, count("api=htw.t.b.getOutTradeId"));
        assertEquals(backend.getOrder(oid).outTradeId, ((PayParam) page.getArguments().getSerializable("pay_param")).outTradeId);
        // No dialog is left showing once the end page is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The host's cancelled-order page holds the plug-in's penalty component, with the bike flag.
        IComponent penalty = PluginEntranceRegistry.newComponent("penalty", "ofo", 1015);
        ComponentParams params = ComponentParams.create(activity.getBusinessContext(), "ofo", 1015);
        // The penalty component receives the end page's arguments, pay_param included, as its
        // extras.
        params.extras.putAll(page.getArguments());
        params.setActivity(activity).setFragment(page);
        penalty.init(params, null);
        ((PresenterGroup) component(page, "topPresenter")).addChild(penalty.getPresenter());
        View view = penalty.getView().getView();
        // The no-fee layout (after the has-fee one) is shown, with the cancelled message.
        assertEquals(View.GONE, ((ViewGroup) view).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) view).getChildAt(1).getVisibility());
        assertEquals("Order cancelled", ((TextView) view.findViewById(R.id.no_fee_message)).getText().toString());
    }
}
