/*
 * Exercises what the plug-in entrance gives the host: the delegate factory's activity delegate and
 * DidiBroadcastReceiver, plus OrderRecoverHandler. A local BackendServer serves both the htw URL
 * and the second service as HTTP proxy. setUp registers the entrance, builds the host activity,
 * clears certification and registers the receiver on the host's BroadcastSender. Tests send host
 * broadcasts or call the delegates, then wait until the current page or the stored orders show the
 * outcome. Orders are created through the plug-in's own requests, so the server and the app start
 * from the same data.
 */
package com.didi.ofo.delegateproxy;

import static com.didi.ofo.plugin.LooperWait.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;

import backend.BackendServer;

import com.didi.bike.components.auth.SesameAuthFragment;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.FinishOrderReq;
import com.didi.bike.htw.data.order.FinishOrderResult;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.unlock.Unlock;
import com.didi.bike.htw.data.unlock.UnlockReq;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.ofo.business.controller.OfoOrderRecoveryController;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUnlockRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.one.login.LoginFacade;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.mapline.impl.MapLineView2;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.onecar.receiver.OrderRecoverHandler;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.sdk.app.BroadcastSender;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didichuxing.apollo.sdk.Apollo;

import host.HostActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the host hands the plug-in's delegates and receiver: sign-out, order recovery, bus route, QR code. */
@RunWith(RobolectricTestRunner.class)
public class BikeDelegatesTest {
    private static final String TOKEN = "htw-host-user";
    private static final String OTT = "ott-host-user";
    /**
     * The host's recover action, used both by the broadcasts the receiver gets and by the intents
     * handed to OrderRecoverHandler.
     */
    private static final String RECOVER = "com.xiaojukeji.action.ORDER_RECOVER";

    /**
     * JUnit builds a new instance for every test, so each test has its own server.
     */
    private final BackendServer backend = new BackendServer();
    private ActivityController<HostActivity> controller;
    private HostActivity activity;
    private IDelegateFactory factory;
    private DidiBroadcastReceiver receiver;

    @Before
    public void setUp() throws Exception {
        backend.start(0);
        System.setProperty("htw.host.Online", backend.htwUrl());
        backend.useAsHttpProxy();
        OfoRequestService.ONLINE = false;
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showQingju", "true"));
        OfoPluginEntance entrance = new OfoPluginEntance();
        PluginEntranceRegistry.register(entrance);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        // The host hands out its application context at start.
        AppContextHolder.init(activity);
        // Certification is cleared up front, so tests start with certification required, as the QR
        // test expects.
        BikeCertManager.getInstance().clear(activity);
        factory = entrance.newDelegateFactory();
        receiver = factory.createDidiBroadcastReceiver();
        // Registered against the host's business context, so broadcasts sent below reach it and
        // can open pages in this activity.
        BroadcastSender.getInstance(activity).registerReceiver(receiver, activity.getBusinessContext());
    }

    @After
    public void tearDown() {
        BroadcastSender.getInstance(activity).unregisterReceiver(receiver);
        // The activity is paused, stopped and destroyed before the static stores are cleared.
        controller.pause().stop().destroy();
        OfoLoginFacade.getInstance().logOut(activity);
        LoginFacade.loginOut();
        OrderManager.getInstance().clear();
        OrderStore.clear();
        // Static state some tests set: the city id and the stored bus route.
        LocationController.setCityId(0);
        BikeBusProtocolData.protocolData = null;
        PluginEntranceRegistry.clear();
        Apollo.reset();
        BackendServer.clearHttpProxy();
        backend.stop();
    }

    /**
     * Signs in with TOKEN and certifies that same user at the server.
     */
    private void signIn() {
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        backend.certify(TOKEN, "Li Lei", "11010519491231002X");
    }

    /**
     * The second service's user is prepared at the server before loginIfNeed, so the sign-in can
     * succeed; the wait ends once isLoginNow is true.
     */
    private void ofoSignIn() throws Exception {
        LoginFacade.setOtt(OTT);
        backend.payOfoDeposit(OTT);
        backend.ofoUser(OTT).idAuthed = true;
        OfoLoginFacade.getInstance().loginIfNeed(activity);
        waitUntil(() -> OfoLoginFacade.getInstance().isLoginNow(activity));
    }

    /**
     * Idles the main looper once after sending, so the receiver's immediate work has run; slower
     * work needs waitForPage or waitUntil.
     */
    private void send(Intent intent) {
        BroadcastSender.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the current page is an instance of the given class, then returns it cast to that
     * class.
     */
    private <T> T waitForPage(Class<T> page) throws Exception {
        waitUntil(() -> page.isInstance(activity.getCurrentPage()));
        return page.cast(activity.getCurrentPage());
    }

    /** Takes an htw order for a bike at the server through the plug-in's own unlock request. */
    private long takeHtwOrder() throws Exception {
        // Adds bike 8600001 and unlocks it by the same lock id, returning the order id from the
        // reply.
        backend.addBike("8600001", 5, 30.001, 120.001);
        UnlockReq req = new UnlockReq();
        req.lockId = "8600001";
        HttpCallbackResult<Unlock> unlock = new HttpCallbackResult<>();
        HttpManager.getInstance().performRequest(req, unlock);
        waitUntil(() -> unlock.value != null);
        return unlock.value.orderId;
    }

    /** The host's recover broadcast for the bike business (product 309) about an htw order. */
    private static Intent htwRecoverIntent(long orderId) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("vehicleType", 2600.0);
        String oid = Base64.encodeToString(Base64.encodeToString(String.valueOf(orderId).getBytes(),
                Base64.NO_WRAP).getBytes(), Base64.NO_WRAP);
        return new Intent(RECOVER, Uri.parse("OneReceiver://ofo/recover"))
                .putExtra("product_id", 309).putExtra("extra", extra).putExtra("oid", oid);
    }

    @Test
    public void signOutClearsTheOfoSignInAndCertification() throws Exception {
        // City 5 is set before onCreate, and the wait checks that the last config request sent
        // carries city_id 5.
        LocationController.setCityId(5);
        ActivityDelegate delegate = factory.createActivityDelegate();
        delegate.onCreate(activity);
        // The city's operation config is asked for in the background.
        waitUntil(() -> {
            List<Map<String, Object>> requests = CarRequest.getInstance(activity).getRequests();
            return !requests.isEmpty() && Integer.valueOf(5).equals(requests.get(requests.size() - 1).get("city_id"));
        });
        signIn();
        ofoSignIn();
        // Certification is marked done locally, so needCert is false before sign-out.
        BikeCertManager.getInstance().setCertResult(activity, true);
        assertFalse(BikeCertManager.getInstance().needCert(activity));
        boolean[] loggedOut = new boolean[1];
        // Only records that htw_logout was published; it is unsubscribed in finally so it cannot
        // fire in later tests.
        BaseEventPublisher.OnEventListener<Object> listener = (key, data) -> loggedOut[0] = true;
        EventPublisher.getInstance().subscribe("htw_logout", listener);
        try {
            LoginFacade.loginOut();
            ShadowLooper.idleMainLooper();
        } finally {
            EventPublisher.getInstance().unsubscribe("htw_logout", listener);
            // The delegate is destroyed in finally, so it is released even if sign-out throws.
            delegate.onDestroy(activity);
        }
        assertTrue(loggedOut[0]);
        // Sign-out has cleared the second service's sign-in down to an empty token, the
        // certification and the recovery flag.
        assertFalse(OfoLoginFacade.getInstance().isLoginNow(activity));
        assertEquals("", OfoLoginFacade.getInstance().getToken(activity));
        assertTrue(BikeCertManager.getInstance().needCert(activity));
        assertFalse(BikeRecoveryManager.shouldDoRecovery());
    }

    /** A recover broadcast lands on the page of the order's state at the server: riding, then to pay. */
    @Test
    public void htwRecoveryLandsOnThePageOfTheOrdersState() throws Exception {
        signIn();
        long orderId = takeHtwOrder();
        // The server is told the lock opened, so the order is riding when it is recovered.
        backend.reportLockOpened(orderId);
        // A blank page stands on top, so the recovered page must be opened by the broadcast.
        activity.openPage(Fragment.class, null);

        send(htwRecoverIntent(orderId));
        waitForPage(BikeOnServiceFragment.class);
        assertEquals(orderId, OrderManager.getInstance().getOid());

        // The ride ends elsewhere (the page has gone); the order waits for payment.
        activity.openPage(Fragment.class, null);
        FinishOrderReq finish = new FinishOrderReq();
        finish.orderId = orderId;
        HttpCallbackResult<FinishOrderResult> finished = new HttpCallbackResult<>();
        // Finishing the order at the server leaves it waiting for payment.
        HttpManager.getInstance().performRequest(finish, finished);
        waitUntil(() -> finished.value != null);

        send(htwRecoverIntent(orderId));
        BikeEndServiceFragment end = waitForPage(BikeEndServiceFragment.class);
        // The end page's pay param must carry the server order's outTradeId.
        PayParam pay = (PayParam) end.getArguments().getSerializable("pay_param");
        assertEquals(backend.getOrder(orderId).outTradeId, pay.outTradeId);
    }

    /** The home page, opened signed in, recovers the user's open order by itself, and again when the host asks. */
    @Test
    public void homePageRecoversTheOpenOrderWhenSignedIn() throws Exception {
        signIn();
        long orderId = takeHtwOrder();
        // With recovery on, home finds the open order; its lock never reported open, so recovery
        // lands on the unlocking page.
        BikeRecoveryManager.setShouldDoRecovery(true);
        activity.openPage(BikeHomeFragment.class, null);
        waitForPage(BikeUnlockingFragment.class);
        assertEquals(orderId, OrderManager.getInstance().getOid());

        // Back home with recovery off, the host's error-URI recover broadcast makes it recover.
        BikeRecoveryManager.setShouldDoRecovery(false);
        activity.openPage(BikeHomeFragment.class, null);
        // With recovery off, home stays where it is after idling.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getCurrentPage() instanceof BikeHomeFragment);
        // The error-URI broadcast names no order, yet it still leads to the unlocking page of the
        // open order.
        send(new Intent(RECOVER, Uri.parse("OneReceiverError://0/recover")));
        waitForPage(BikeUnlockingFragment.class);
    }

    /**
     * The host's recover protocol recovers an ofo order, even after a recovery the home page declined
     * (its page had gone), then the on-the-way action recovers it from history once riding.
     */
    @Test
    public void ofoRecoveryThroughTheHostProtocol() throws Exception {
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        ofoSignIn();
        backend.addOfoBike("1234567", 39.98, 116.31);
        OfoUnlockRequest unlock = new OfoUnlockRequest();
        unlock.bicycleNo = "1234567";
        OfoUnlockInfo[] info = new OfoUnlockInfo[1];
        // Unlocked through the second service's own request; the reply's orderNo is the order
        // recovered below.
        OfoRequestService.doHttpRequest(activity, unlock, new OfoRpcCallback<OfoBaseObject>(new OfoUnlockInfo()) {
            @Override
            public void onSuccess(OfoBaseObject o) {
                info[0] = (OfoUnlockInfo) o;
            }
        });
        waitUntil(() -> info[0] != null);
        String orderNo = info[0].orderNo;
        activity.openPage(Fragment.class, null);

        int requests = backend.requests().size();
        // The page-alive check returns false, so the detail is fetched but not applied and no
        // order is stored.
        new OfoOrderRecoveryController(activity.getBusinessContext()).requestOrderDetail(orderNo, () -> false);
        // Waits for the detail request to reach the server, then idles so its reply is handled.
        waitUntil(() -> backend.requests().size() > requests);
        ShadowLooper.idleMainLooper();
        assertNull(OfoOrderHelper.getOrder());

        // The recover intent carries only the order number.
        Intent recover = new Intent(RECOVER).putExtra("order", orderNo);
        OrderRecoverHandler.getInstance().handleOrderRecover(activity.getBusinessContext(), recover);
        waitForPage(OfoWaitRspFragment.class);
        assertEquals(orderNo, OfoOrderHelper.getOrder().getOid());
        // An "extra" map without a vehicle type recovers the ofo order too.
        activity.openPage(Fragment.class, null);
        OrderRecoverHandler.getInstance().handleOrderRecover(activity.getBusinessContext(),
                new Intent(RECOVER).putExtra("order", orderNo).putExtra("extra", new HashMap<String, Object>()));
        waitForPage(OfoWaitRspFragment.class);

        // The server clock moves past ofoRepairTimeSeconds, converted to ms, plus one second,
        // before the on-the-way action.
        backend.advanceClock(backend.ofoRepairTimeSeconds * 1000L + 1000);
        activity.openPage(Fragment.class, null);
        // vehicleType is given here as the string "2601" inside extra_data.
        Intent onTheWay = new Intent().putExtra("order", orderNo)
                .putExtra("extra_data", new HashMap<>(Collections.singletonMap("vehicleType", "2601")));
        OrderRecoverHandler.getInstance().handleOnTheWay(activity.getBusinessContext(), onTheWay);
        waitForPage(OfoOnServiceFragment.class);
        assertTrue(OfoOrderHelper.getOrder().isHistroy());
    }

    /** A bus-to-bike handoff stores the bus route; home offers the way back and the ride's pages draw the route. */
    @Test
    public void busToBikeIntentStoresTheRouteWhichHomeAndRidePagesShow() throws Exception {
        // Route points are lon,lat pairs split by semicolons: two points give a polyline of size
        // 2, and the last one, 120.002,30.003, becomes LatLng(30.003, 120.002) on the map line.
        Uri uri = Uri.parse("OneTravel://ofo/rideBicycle?source=gongjiao&sname=Stop%20A&dname=Stop%20B"
                + "&polyline=120.001,30.001;120.002,30.003");
        send(new Intent("com.xiaojukeji.action.X_NOTIFICATION").putExtra("uri", uri));
        assertEquals(2, BikeBusProtocolData.protocolData.polyline.size());

        activity.openPage(BikeHomeFragment.class, null);
        // 200 ms of looper time for home to read the stored route and set the title bar.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(activity.getBusinessContext().isAddressUpdateTitleBar());

        signIn();
        // Recovering an order just taken opens the unlocking page, whose map line shows the stored
        // route.
        send(htwRecoverIntent(takeHtwOrder()));
        BikeUnlockingFragment unlocking = waitForPage(BikeUnlockingFragment.class);
        // mapLineComponent is private, so it is read by reflection to reach its MapLineView2.
        Field f = BikeUnlockingFragment.class.getDeclaredField("mapLineComponent");
        f.setAccessible(true);
        MapLineView2 line = (MapLineView2) ((AbsMapLineComponent) f.get(unlocking)).getView();
        // The end point is filled in later, so the names are checked only once it has appeared.
        waitUntil(() -> line.endPoint != null);
        assertEquals("Stop A", line.startName);
        assertEquals("Stop B", line.endName);
        assertEquals(new LatLng(30.003, 120.002), line.endPoint);
    }

    /** A QR code handed in through the entrance opens certification, or once certified the redirect page, which unlocks. */
    @Test
    public void qrIntentOpensTheRedirectPageWhichUnlocks() throws Exception {
        LoginFacade.login(activity, "13800000000", TOKEN, "7");
        backend.addBike("26", 5, 30.001, 120.001);
        // The QR code travels as the qrcode extra on the entrance URI; the server's bike has lock
        // id 26.
        Intent qr = new Intent().setData(Uri.parse("OneReceiver://ofo/entrance")).putExtra("qrcode", "https://dc.tt/htw?id=1a");
        // Not certified at the server: the certification page comes first.
        send(qr);
        waitForPage(SesameAuthFragment.class);
        signIn();
        // After certifying, the same intent reaches the redirect page instead of certification.
        send(qr);
        UnlockRedirectFragment redirect = waitForPage(UnlockRedirectFragment.class);
        assertEquals("https://dc.tt/htw?id=1a", redirect.getArguments().getString("key_scan_result"));
        // The entrance passes sub channel 100 to the redirect page.
        assertEquals(100, redirect.getArguments().getInt("key_sub_channel"));
        waitForPage(BikeUnlockingFragment.class);
        // The redirect page's unlock leaves the user an open order at the server for lock 26.
        assertEquals("26", backend.openOrder(TOKEN).vehicle.lockId);
    }

    /** Keeps the reply of an htw request. */
    private static class HttpCallbackResult<T> implements HttpCallback<T> {
        /**
         * Null until onSuccess; onFail leaves it null, so a wait on it only ends on success.
         */
        volatile T value;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFail(int code, String msg) {
        }
    }
}
