/*
 * Robolectric tests for the bike home page, looked up through the service loader by its registered
 * alias and opened inside the host activity. A local back-end server supplies bikes and city
 * regions. setUp points the online host at that server, turns the page's toggle on, fixes the
 * device location and registers the plug-in entrance; each test then adds bikes with its own city
 * id and calls openHome with it. Helpers stand in for the user: moving the departure pin, tapping
 * the scan entry and signing in. They read state from the host map's markers and polygons, the
 * departure view's tip and the page presenter's children. await idles the main looper until a
 * condition holds or 5 s pass.
 */
package com.didi.bike.htw.template.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import backend.BackendServer;

import com.didi.bike.components.scannerform.BikeScanFragment;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polygon;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.departure.view.DepartureView;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.ServiceLoader;

import host.HostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The bike home page (alias "ofo") with the back-end stand-in: bikes, tip and regions around the departure. */
@RunWith(RobolectricTestRunner.class)
public class BikeHomeFragmentTest {
    /**
     * The device's last known location and the first map center; every test places a bike near it
     * so openHome's marker wait ends.
     */
    private static final double LAT = 30.0;
    private static final double LNG = 120.0;

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final BackendServer server = new BackendServer();
    private ActivityController<HostActivity> controller;
    private Map map;
    private AbsNormalFragment page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.start(0);
        // Requests in the online environment, which is selected on the next line, go to the local
        // server.
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_ONLINE, server.htwUrl());
        ServiceManager.getInstance().getService(app, EnvService.class).setCurrentEnv(EnvService.CONFIG_ONLINE);
        // Set before openHome builds the activity and the page.
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showQingju", "true"));
        DIDILocationManager.setLastKnownLocation(LAT, LNG);
        PluginEntranceRegistry.register(new OfoPluginEntance());
    }

    @After
    public void tearDown() {
        // Null if the test failed before openHome built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LoginFacade.loginOut();
        PluginEntranceRegistry.clear();
        // Resets the departure, location, city and toggle globals that the page and setUp leave
        // behind.
        DepartureLocationStore.getInstance().setDepartureAddress(null);
        DIDILocationManager.reset();
        LocationController.setCityId(0);
        Apollo.reset();
        server.stop();
    }

    /** The host opens the page registered as "ofo" in its activity; it waits for the first bike markers. */
    private void openHome(int cityId) throws Exception {
        // The city id is set before the page exists, so its first bike request is made for this
        // city; each test uses a distinct id matching its bikes.
        LocationController.setCityId(cityId);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Only the loaded fragment's class is used; the host creates its own instance of the page.
        Fragment home = ServiceLoader.load(Fragment.class).get("ofo");
        page = (AbsNormalFragment) controller.get().openPage(home.getClass(), null);
        map = controller.get().getBusinessContext().getMap();
        // Needs at least one bike near the start; without one, openHome returns after the 5 s
        // timeout with no markers.
        await(() -> !map.getMarkers().isEmpty());
    }

    /** Runs posted work (replies come on the main looper) until the condition holds, 5 s at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 5 s of real time, checked again after each 20 ms sleep. Running out does
        // not fail the test; callers assert afterwards.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs work posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The user drags the map so that its center, the departure pin, rests at (lat, lng). */
    private void moveDeparture(double lat, double lng) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f));
        // The camera move is followed by the stable signal, as a real drag ends with one.
        map.performMapStable();
    }

    private Set<LatLng> markerPositions() {
        Set<LatLng> positions = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    private Set<LatLng> serverBikesNear(double lat, double lng) {
        Set<LatLng> positions = new HashSet<>();
        for (BackendServer.Vehicle v : server.getBikes()) {
            // A ±0.004 degree box: the tests' bikes 0.001 or 0.002 degrees away fall inside it,
            // and those 0.02 away fall outside.
            if (Math.abs(v.lat - lat) < 0.004 && Math.abs(v.lng - lng) < 0.004) {
                positions.add(new LatLng(v.lat, v.lng));
            }
        }
        return positions;
    }

    /** The page the host shows now (its navigation's top page), once it has a view. */
    private Fragment shown() {
        Fragment f = controller.get().getCurrentPage();
        // Null until the top page has a view, so await conditions don't match a page that is still
        // being created.
        return f != null && f.getView() != null ? f : null;
    }

    /** The signed-in user taps the home page's scan entry; the scanner comes up. */
    private BikeScanFragment openScannerFromHome() throws Exception {
        // Advances the looper clock 1 s before tapping, so a second call right after the first is
        // not a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // not a double tap
        page.getView().findViewById(R.id.ofo_tv_form_label).performClick();
        await(() -> shown() instanceof BikeScanFragment);
        assertTrue(shown() instanceof BikeScanFragment);
        return (BikeScanFragment) shown();
    }

    private void signIn() {
        LoginFacade.login(controller.get(), "13800000000", "htw-home-user", "7");
        server.certify("htw-home-user", "Li Lei", "11010519491231002X");
    }

    /** A presenter on a later page that goes back to the root page with arguments, as the order pages do. */
    private static class BackToRoot extends IPresenter<IComponentView> {
        BackToRoot(Context context) {
            super(context);
        }

        void go(Bundle args) {
            goBackRoot(args);
        }
    }

    private <T> T child(Class<T> type) {
        // getChildren's list is cast through raw List so it can be iterated as presenters; the
        // first child of the given type wins, and null means none.
        for (IPresenter p : (List<IPresenter>) (List) page.getTopPresenter().getChildren()) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    private String departureTip() {
        for (IPresenter p : (List<IPresenter>) (List) page.getTopPresenter().getChildren()) {
            // The departure tip is read from whichever child presenter drives the departure view;
            // null if no such child exists.
            if (p.getIView() instanceof DepartureView) {
                return ((DepartureView) p.getIView()).bottomTip;
            }
        }
        return null;
    }

    @Test
    public void homeShowsAMarkerPerBikeAroundTheDepartureAndAsksAgainWhenItMoves() throws Exception {
        // A1 is 0.001° north and A2 0.002° east, both inside the box; B1 at 0.02° north is
        // outside, so two markers are expected.
        server.addBike("A1", 11, LAT + 0.001, LNG);
        server.addBike("A2", 11, LAT, LNG + 0.002);
        server.addBike("B1", 11, LAT + 0.02, LNG);

        openHome(11);

        assertEquals(serverBikesNear(LAT, LNG), markerPositions());
        assertEquals(2, map.getMarkers().size());
        assertEquals(page.getString(R.string.ofo_map_nearby_label), departureTip());
        assertNotNull(page.getView().findViewById(R.id.ofo_tv_form_label));
        // the first layout hands the map padding to the reset-map button's presenter
        assertNotNull(child(AbsResetMapPresenter.class).getPadding());

        // The pin moves onto B1, and only B1 falls inside the box around the new center.
        moveDeparture(LAT + 0.02, LNG);
        Set<LatLng> b1 = Collections.singleton(new LatLng(LAT + 0.02, LNG));
        await(() -> b1.equals(markerPositions()));
        assertEquals(b1, markerPositions());
    }

    @Test
    public void noBikeAtTheNewDepartureLeavesNoMarkerAndTheNoBikeTip() throws Exception {
        server.addBike("E1", 12, LAT + 0.001, LNG);
        openHome(12);

        // E1 is 0.019° from the new center, far outside the box, so no bike remains.
        moveDeparture(LAT + 0.02, LNG);
        await(() -> map.getMarkers().isEmpty());

        assertTrue(map.getMarkers().isEmpty());
        assertEquals(page.getString(R.string.ofo_map_nearby_no_bicycle), departureTip());
    }

    @Test
    public void failedRequestClearsTheMarkersAndTheTip() throws Exception {
        server.addBike("C1", 13, LAT + 0.001, LNG);
        openHome(13);
        assertEquals(1, map.getMarkers().size());

        // The server is stopped first, so the request made after the move fails.
        server.stop();
        moveDeparture(LAT + 0.02, LNG);
        await(() -> map.getMarkers().isEmpty());

        assertTrue(map.getMarkers().isEmpty());
        assertEquals(page.getString(R.string.ofo_map_nearby_no_bicycle), departureTip());
    }

    @Test
    public void regionsOfTheDeparturesNewCityAreDrawnWhenTheyArrive() throws Exception {
        server.addBike("D1", 14, LAT + 0.001, LNG);
        double[][] region = {{29.9, 119.9}, {29.9, 120.1}, {30.1, 120.1}};
        // The region belongs to city 15 while the page opens in city 14, so the polygon can only
        // come after the city changes.
        server.setRegion(15, "15-1", region);
        openHome(14);

        // a few metres away, so the cached bikes are kept and no nearby request goes out
        LocationController.setCityId(15);
        // 0.00003° of latitude is about 3.3 m.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT + 0.00003, LNG), 16f));
        map.performMapStable();
        List<LatLng> expected = new ArrayList<>();
        for (double[] p : region) {
            expected.add(new LatLng(p[0], p[1]));
        }
        // Requires exactly one polygon whose points match the region, in order.
        await(() -> map.getPolygons().size() == 1 && expected.equals(map.getPolygons().get(0).getPoints()));
        assertEquals(1, map.getPolygons().size());
        Polygon polygon = map.getPolygons().get(0);
        assertEquals(expected, polygon.getPoints());
    }

    @Test
    public void backFromTheScannerShowsTheScanEntryAgainAndItOpensTheScanner() throws Exception {
        server.addBike("F1", 16, LAT + 0.001, LNG);
        openHome(16);
        signIn();
        BikeScanFragment scanner = openScannerFromHome();

        // the host hands the back key to the page on top
        controller.get().onBackPressed();
        await(() -> shown() == page);
        assertSame(page, shown());
        assertNotNull(page.getView().findViewById(R.id.ofo_tv_form_label));

        // Tapping the entry again builds a new scanner, not the popped one.
        assertNotSame(scanner, openScannerFromHome());
    }

    @Test
    public void goBackRootWithAKeyReachesTheHomePresenter() throws Exception {
        server.addBike("G1", 17, LAT + 0.001, LNG);
        openHome(17);
        signIn();
        BikeScanFragment scanner = openScannerFromHome();
        BusinessContext context = controller.get().getBusinessContext();
        // No listener before going back, so the assertion after the wait shows that the return set
        // it.
        assertNull(context.getAddressUpdateBackListener());
        BackToRoot later = new BackToRoot(scanner.getContext());
        scanner.getTopPresenter().addChild(later);
        Bundle args = new Bundle();
        // 3: back from a bus ride; the home presenter's onBackHome gives the title bar its back button
        args.putInt("bike_form_to_home_key", 3);

        later.go(args);
        // Waits for both the home page showing again and the listener being set, since the two can
        // happen on different passes of the looper.
        await(() -> shown() == page && context.getAddressUpdateBackListener() != null);

        assertSame(page, shown());
        assertNotNull(context.getAddressUpdateBackListener());
    }
}
