/*
 * Drives an order that unlocks by plate code through its pages in a Robolectric host activity,
 * with a local BackendServer acting as HTTP proxy. setUp starts the server, signs in at both login
 * layers and seeds a deposit-paid, ID-authed account with one bike at 39.98, 116.31. tearDown
 * undoes each piece, so the static registries, stores, toggles and proxy setting don't carry into
 * the next test. The helpers unlock a bike through OfoRequestService and save the order in
 * OrderStore, feed locations through LocationController, and fire the ride's GPS alarm to read the
 * pushed track. Each test then opens a wait, ride or end page and checks views, server state or
 * the position recorder's file.
 */
package com.didi.ofo.template.ofo.waitrsp;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.ofomis.OfoMisOperationEngine;
import com.didi.bike.components.ofomis.OfoMisOperationTest;
import com.didi.ofo.business.controller.OfoPositionService;
import com.didi.ofo.business.event.OfoOnServiceInfoWindowEvent;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoUnlockRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.model.PayParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.HostActivity;

import static com.didi.ofo.plugin.LooperWait.waitUntil;
import static com.didi.ofo.plugin.LooperWait.waitUntilAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order pages of a plate-code ofo order: wait (password), riding, end (bill and payment). */
@RunWith(RobolectricTestRunner.class)
public class OfoOrderPagesTest {
    /**
     * Both LoginFacade.setOtt and the server's deposit and user records are keyed by this one
     * value, so the account seeded in setUp is the one the app signs in as.
     */
    private static final String OTT = "ott-ofo-rider";

    /**
     * Rebuilt for every test in setUp; host owns the activity lifecycle that tearDown closes.
     */
    private BackendServer backend;
    private ActivityController<HostActivity> host;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started and made the HTTP proxy before the host activity and logins below,
        // which issue requests through it.
        backend = new BackendServer();
        backend.start(0);
        backend.useAsHttpProxy();
        OfoRequestService.ONLINE = false;
        // The position upload switch is on.
        Apollo.setToggle("app_ofo_onservice_upload_position", true, Collections.<String, String>emptyMap());
        // Cleared so gpsTrackSent's get(0) sees this test's first push rather than one left by an
        // earlier test.
        TPushHelper.clearSentMessages();
        // setup() takes the activity through create, start and resume, so pages can be opened
        // right away.
        host = Robolectric.buildActivity(HostActivity.class).setup();
        activity = host.get();
        // Without this registration the host has no entrance for the plug-in's pages; tearDown
        // clears the registry again.
        PluginEntranceRegistry.register(new OfoPluginEntance());
        LoginFacade.login(activity, "13800000000", "didi-token", "42");
        LoginFacade.setOtt(OTT);
        // The server-side account for the same OTT gets a paid deposit and ID auth, and the one
        // bike every test unlocks sits at the same point unlock() records as the start.
        backend.payOfoDeposit(OTT);
        backend.ofoUser(OTT).idAuthed = true;
        backend.addOfoBike("1234567", 39.98, 116.31);
        OfoLoginFacade.getInstance().loginIfNeed(activity);
        // loginIfNeed finishes asynchronously, so setUp blocks until the plug-in reports it is
        // signed in before any test issues requests.
        waitUntil(() -> OfoLoginFacade.getInstance().isLoginNow(activity));
    }

    @After
    public void tearDown() {
        // Closing the pages stops their locating, recording and polling.
        host.pause().stop().destroy();
        // The static location, toggle, plug-in, login and order state is reset here, otherwise it
        // would leak into the next test.
        DIDILocationManager.reset();
        Apollo.reset();
        PluginEntranceRegistry.clear();
        OfoLoginFacade.getInstance().logOut(activity);
        LoginFacade.loginOut();
        OrderStore.clear();
        backend.stop();
        // The proxy setting is static, so it is cleared along with stopping the server; left set,
        // later tests would route to a server that is gone.
        BackendServer.clearHttpProxy();
    }

    /** Unlocks the bike over the ofo API and saves the order as OfoUnlockHandler.handleUnlockInfo does. */
    private OfoOrder unlock(String bicycleNo) throws Exception {
        OfoUnlockRequest request = new OfoUnlockRequest();
        request.bicycleNo = bicycleNo;
        // A one-element array lets the anonymous callback hand the response back; if the request
        // never succeeds, got[0] stays null and the wait below cannot complete.
        final OfoUnlockInfo[] got = new OfoUnlockInfo[1];
        OfoRequestService.doHttpRequest(activity, request, new OfoRpcCallback(new OfoUnlockInfo()) {
            @Override
            public void onSuccess(OfoBaseObject response) {
                got[0] = (OfoUnlockInfo) response;
            }
        });
        waitUntil(() -> got[0] != null);
        // The local order is built from the server's answer: order and bike numbers come from the
        // unlock info, and the start point is the bike's seeded 39.98, 116.31.
        OfoOrder order = new OfoOrder();
        order.unlockInfo = got[0];
        order.setOid(got[0].orderNo);
        order.setBicycleNo(got[0].bicycleNo);
        order.setStartLat(39.98);
        order.setStartLng(116.31);
        OrderStore.save(order);
        return order;
    }

    /** Fires the ride's GPS alarm: its broadcast starts the position service, which pushes the position. */
    private String gpsTrackSent() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Sends the PendingIntent of the next alarm held by the shadow AlarmManager, which must be
        // the ride page's GPS alarm; with no alarm scheduled this throws a NullPointerException.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Idling delivers the broadcast; Robolectric only records the service start it causes and
        // does not run the service.
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        // So the service is built from that recorded intent and given one start command by hand.
        Robolectric.buildService(OfoPositionService.class, service).create().startCommand(0, 1);
        waitUntil(() -> !TPushHelper.getSentMessages().isEmpty());
        // The first 4 bytes of the first pushed message are skipped and the rest decoded as UTF-8;
        // a 24-byte message gives 20 bytes of text to search for lines like "lat=...".
        byte[] data = TPushHelper.getSentMessages().get(0).data;
        return new String(data, 4, data.length - 4, "UTF-8");
    }

    private static void moveTo(double lat, double lng) {
        // Each location gets accuracy 5, the same as point() uses, and goes out through
        // LocationController to every page listening.
        DIDILocation location = new DIDILocation(lat, lng);
        location.setAccuracy(5);
        LocationController.notifyLocation(location);
    }

    private static String text(Fragment page, int id) {
        // Assumes the page's view is built and the id names a TextView; otherwise this throws.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void passwordCountdownRideEndAndPayment() throws Exception {
        // A price with a fraction, so the ride's fee is not a whole number.
        backend.ofoPricePerHour = 1.5;
        OfoOrder order = unlock("1234567");
        Fragment wait = activity.openPage(OfoWaitRspFragment.class, null);

        // The four password views joined left to right must equal the password the server holds
        // for the bike.
        String password = backend.getOfoBike("1234567").password;
        assertEquals(password, text(wait, R.id.ofo_password_tv1) + text(wait, R.id.ofo_password_tv2)
                + text(wait, R.id.ofo_password_tv3) + text(wait, R.id.ofo_password_tv4));

        // This first location is the ride's start point and later becomes entry 0 of the uploaded
        // track.
        moveTo(39.980, 116.310);
        // The password time (repairTime - unlockTime) counts down, then the ride page follows.
        ShadowLooper.idleMainLooper(backend.ofoRepairTimeSeconds + 1, TimeUnit.SECONDS);
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof OfoOnServiceFragment);
        // Starts at -1 so the wait below can tell that an info-window event arrived, since a fee
        // of 0 is possible.
        final double[] fee = {-1};
        BaseEventPublisher.getPublisher().subscribe("show_ride_info_window",
                (BaseEventPublisher.OnEventListener<OfoOnServiceInfoWindowEvent>) (e, info) -> fee[0] = info.price);
        // Two more locations after the start; the pushed track must carry the newest, 39.982, as
        // its own "lat=" line.
        moveTo(39.981, 116.310);
        moveTo(39.982, 116.311);
        assertTrue(gpsTrackSent().contains("lat=39.982\n"));
        // The ride's fee so far, polled from the server, goes to the ride info window.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(() -> fee[0] >= 0);
        // With 1.5 per hour the server's money is fractional, and the 1e-9 delta checks the window
        // shows it unrounded.
        assertEquals(backend.getOfoOrder(order.getOid()).money, fee[0], 1e-9);

        activity.getCurrentPage().getView().findViewById(R.id.oc_ofo_bt_endservice).performClick();
        waitUntil(() -> activity.getCurrentPage() instanceof OfoEndServiceFragment);
        assertNotNull(activity.getCurrentPage().getView().findViewById(R.id.ofo_end_service_pay_component));

        // Ending the ride leaves the server order waiting for payment, and the same outTradeId
        // reaches both the end page's pay_param and OfoOrderHelper's current order.
        BackendServer.OfoOrder served = backend.getOfoOrder(order.getOid());
        assertEquals(BackendServer.OFO_STATUS_TO_PAY, served.status);
        PayParam pay = (PayParam) activity.getCurrentPage().getArguments().getSerializable("pay_param");
        assertEquals(served.outTradeId, pay.outTradeId);
        assertEquals(served.outTradeId, OfoOrderHelper.getOrder().getOutTradeId());
        // The end page reads the ride's recorded track and uploads it.
        // (The ride page's locating starts with the last fix again.)
        waitUntil(() -> served.path.size() == 4);
        assertEquals(39.980, served.path.get(0)[0], 1e-9);
        assertEquals(39.982, served.path.get(3)[0], 1e-9);
        // Once uploaded, the record is dropped.
        waitUntil(() -> OfoPreferences.getInstance().getRouteRecordOrderNo().isEmpty());

        // Once the cashier reports the order paid, the page turns from payment to the pay entrance.
        UnifiedPaySystem.completePayment(order.getOid());
        // Two seconds on the main looper let the paid state reach the page; after that the
        // prepare-pay container is shown and the pay component is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View end = activity.getCurrentPage().getView();
        assertNotNull(end.findViewById(R.id.ofo_end_service_prepare_pay_container));
        assertNull(end.findViewById(R.id.ofo_end_service_pay_component));
    }

    /** Paid, with a bottom banner whose image fails to load: the end page still turns to the pay entrance. */
    @Test
    public void paidRideWhoseBottomBannerImageFailsShowsThePayEntrance() throws Exception {
        // The bottom banner's image URL points at a path the server has no image for, so loading
        // it fails.
        MisBannerItemModel banner = OfoMisOperationTest.item("didipas_running_bottom", "11", 0, null);
        banner.image = backend.misConfigUrl() + "/no-such-image.png";
        backend.setMisConfig(1, banner);
        // The URL property aims CarRequest at the server only while the config is requested and
        // stored, and is cleared right after.
        System.setProperty(CarRequest.URL_PROPERTY, backend.misConfigUrl());
        OfoMisOperationTest.stored(() -> OfoMisOperationEngine.getInstance().requestMisConfig(activity, 1));
        System.clearProperty(CarRequest.URL_PROPERTY);

        // The end page is opened directly with a hand-made pay_param and first-view flag 1 instead
        // of ending a ride; the unlock only supplies an order.
        unlock("1234567");
        PayParam payParam = new PayParam();
        payParam.outTradeId = "T1";
        Bundle args = new Bundle();
        args.putSerializable("pay_param", payParam);
        args.putSerializable("ofo_extra_end_service_first_view", 1);
        Fragment end = activity.openPage(OfoEndServiceFragment.class, args);
        // Publishes the pay-success event on the "end_service" channel, the one the end page
        // listens on.
        EventPublisher.getInstance().publish("end_service", "event_goto_pay_success");
        // Passes once the prepare-pay container appears, showing the failed banner image does not
        // keep the page on payment.
        waitUntilAdvancing(() -> end.getView().findViewById(R.id.ofo_end_service_prepare_pay_container) != null);
        assertNull(end.getView().findViewById(R.id.ofo_end_service_pay_component));
    }

    @Test
    public void bluetoothOpenedLockShowsUnlockedInsteadOfPassword() throws Exception {
        unlock("1234567");
        // The arguments OfoUnlockHandler passes once the Bluetooth lock has opened.
        Bundle args = new Bundle();
        args.putBoolean("bike_bt_unlock_key", true);
        Fragment wait = activity.openPage(OfoWaitRspFragment.class, args);

        // With the Bluetooth key set, the main tip shows the unlocked label and the password block
        // is GONE, not merely empty.
        assertEquals(activity.getString(R.string.ofo_unlock_info_unlocked_label), text(wait, R.id.oc_ofo_unlockinfo_main_tip));
        assertEquals(View.GONE, wait.getView().findViewById(R.id.oc_ofo_unlockinfo_password).getVisibility());
    }

    /** The ride page's GPS alarm repeats every 9 s by default, every N s for a toggle value N. */
    @Test
    public void rideGpsAlarmRepeatsEveryNineSecondsOrTheToggleInterval() throws Exception {
        unlock("1234567");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The toggle is on but carries no "interval" parameter, so the page falls back to 9 s,
        // i.e. 9000 ms.
        Apollo.setToggle("app_ofo_loc_interval", true, Collections.<String, String>emptyMap());
        activity.openPage(OfoOnServiceFragment.class, new Bundle());
        assertEquals(9000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

        // With interval 3 the alarm repeats every 3 × 1000 = 3000 ms; opening the page again
        // schedules it with the new value.
        Apollo.setToggle("app_ofo_loc_interval", true, Collections.singletonMap("interval", 3));
        activity.openPage(OfoOnServiceFragment.class, new Bundle());
        assertEquals(3000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void endRefusedByServerShowsItsMessageAndKeepsTheRide() throws Exception {
        OfoOrder order = unlock("1234567");
        // Recovery opens the ride page of the order; meanwhile the ofo sign-in has lapsed.
        Fragment ride = activity.openPage(OfoOnServiceFragment.class, new Bundle());
        // Only the plug-in's sign-in is dropped; the host login stays, so the end request reaches
        // the server, which refuses it.
        OfoLoginFacade.getInstance().logOut(activity);

        ride.getView().findViewById(R.id.oc_ofo_bt_endservice).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The refusal's message is toasted, the ride page stays current and the server order is
        // still unlocked, not waiting for payment.
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentPage() instanceof OfoOnServiceFragment);
        assertEquals(BackendServer.OFO_STATUS_UNLOCKED, backend.getOfoOrder(order.getOid()).status);
    }

    @Test
    public void recorderAppendsToTheOrderFileAndReadsItBack() throws Exception {
        // A page of the business is open (the recorder's threads take the business context).
        activity.openPage(OfoWaitRspFragment.class, null);
        // The recorder's file for order "77" carries the order number as its name in the app's
        // files directory.
        File file = new File(activity.getFilesDir(), "77");
        // The wait page records the first point, and stops without ending the file.
        OfoPositionRecorder waitPage = new OfoPositionRecorder();
        waitPage.startRecord(activity, "77");
        // Recording starts on another thread; the order number appearing in preferences shows it
        // has begun.
        waitUntil(() -> "77".equals(OfoPreferences.getInstance().getRouteRecordOrderNo()));
        waitPage.recordOnePosition(point(39.980, 116.310));
        // (beyond the 4-byte stream header; stopping drops points not yet written)
        waitUntil(() -> file.length() > 4);
        waitPage.stopRecord(false);
        // The ride page appends to the same file and ends it.
        long first = file.length();
        OfoPositionRecorder ridePage = new OfoPositionRecorder();
        ridePage.startRecord(activity, "77");
        ridePage.recordOnePosition(point(39.981, 116.311));
        waitUntil(() -> file.length() > first);
        // True ends the file, so the reader below sees both points as a finished record.
        ridePage.stopRecord(true);

        final List<OfoGpsPoint> read = new ArrayList<>();
        // The failure callback adds null so the wait ends either way; a failed read then fails the
        // checks below instead of hanging.
        new OfoPositionRecorder().readRecordPoints(new OfoPositionRecorder.ReadPointsCallback() {
            @Override
            public void onReadSuccess(List<OfoGpsPoint> points) {
                read.addAll(points);
            }

            @Override
            public void onReadFailed() {
                read.add(null);
            }
        });
        waitUntil(() -> !read.isEmpty());
        // Both pages' points come back in order: 39.980 from the wait page first, 116.311 from the
        // ride page second.
        assertEquals(2, read.size());
        assertEquals(39.980, read.get(0).latitude, 1e-9);
        assertEquals(116.311, read.get(1).longitude, 1e-9);
    }

    /**
     * Only the position varies; accuracy 5 matches the locations moveTo sends.
     */
    private static OfoGpsPoint point(double lat, double lng) {
        OfoGpsPoint p = new OfoGpsPoint();
        p.latitude = lat;
        p.longitude = lng;
        p.accuracy = 5;
        return p;
    }
}
