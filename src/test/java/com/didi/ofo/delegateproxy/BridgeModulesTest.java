/*
 * Checks that web pages reach the plug-in through the two bridge modules the application delegate
 * exports, by calling module methods directly on a page's web view. setUp runs the delegate's
 * onCreate so the exported names resolve. It then subscribes one listener to the three expected
 * events, and that listener records event names in order in heard. Each test builds a fresh
 * BikeBaseWebActivity per page, calls one method, then checks login-facade state, the events
 * heard, and the page's result code and finishing state. The overlay test also changes a system
 * property, a toggle and the entrance registry, and undoes each of them in finally.
 */
package com.didi.ofo.delegateproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import host.HostActivity;

/** Web pages call the bridge modules the application delegate exports, by their exported names. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModulesTest {
    /**
     * Exported module names the pages call; delegateFactoryDelegatesRun asserts these same names
     * map to OfoJsModule and BikeJsModule.
     */
    private static final String OFO = "SDidiOfoBridgeModule";
    private static final String BIKE = "SDidiBikeBridgeModule";
    /**
     * Only these events are subscribed, so heard never holds any other event name; the exact-list
     * assertion after the qualify call relies on this.
     */
    private static final List<String> EVENTS = Arrays.asList("bike_event_cert_success",
            "bike_event_deposit_success", "home_show_qualify_page");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The lambda ignores the event data and keeps only the name, in arrival order.
     */
    private final BaseEventPublisher.OnEventListener<Object> listener = (event, data) -> heard.add(event);

    @Before
    public void setUp() {
        // Must run before any page is built, because every call below looks modules up by the
        // names this registers.
        new OfoPluginEntance().newDelegateFactory().createApplicationDelegate().onCreate(app);
        for (String event : EVENTS) {
            BaseEventPublisher.getPublisher().subscribe(event, listener);
        }
    }

    @After
    public void tearDown() {
        for (String event : EVENTS) {
            // Removes the same listener instance that setUp subscribed, event by event.
            BaseEventPublisher.getPublisher().unsubscribe(event, listener);
        }
    }

    /** A plug-in web page (as the qualification, deposit and repair pages open) showing url. */
    private BikeBaseWebActivity webPage(String url) {
        WebViewModel model = new WebViewModel();
        model.url = url;
        // The model travels under the "web_view_model" extra; setup() drives the activity through
        // create, start and resume, so its web view exists before any call.
        Intent intent = new Intent(app, BikeBaseWebActivity.class).putExtra("web_view_model", model);
        return Robolectric.buildActivity(BikeBaseWebActivity.class, intent).setup().get();
    }

    private static void call(BikeBaseWebActivity page, String module, String method, JSONObject arg) throws Exception {
        // The single argument is wrapped as a one-element JSONArray argument list; a null argument
        // passes null rather than an empty array, and the final null means no callback.
        page.getWebView().callModule(module, method, arg == null ? null : new JSONArray().put(arg), null);
    }

    @Test
    public void qualifyDepositAndOfoPagesReportToThePlugin() throws Exception {
        // Precondition: a fresh application is not id-authed, so the next assertion proves the
        // qualify call set it.
        assertFalse(OfoLoginFacade.getInstance().isIdAuthed(app));
        BikeBaseWebActivity qualify = webPage("https://example.com/qualify");
        call(qualify, OFO, "onQualifySucceed", null);
        assertTrue(OfoLoginFacade.getInstance().isIdAuthed(app));
        // Qualifying alone gives id authentication but not full authentication; only the deposit
        // call below makes isAuthed true.
        assertFalse(OfoLoginFacade.getInstance().isAuthed(app));
        assertEquals(Collections.singletonList("bike_event_cert_success"), heard);

        BikeBaseWebActivity deposit = webPage("https://example.com/deposit");
        call(deposit, OFO, "onUseBicycle", null);
        assertTrue(OfoLoginFacade.getInstance().isAuthed(app));
        // contains rather than equality, because heard already holds the cert event from the
        // qualify step.
        assertTrue(heard.contains("bike_event_deposit_success"));
        assertEquals(111, shadowOf(deposit).getResultCode());
        assertTrue(deposit.isFinishing());

        // Any page can open the plug-in page; this one is not kept, and only the event is checked.
        call(webPage("https://example.com/ofo"), OFO, "openOfoPage", null);
        assertTrue(heard.contains("home_show_qualify_page"));
    }

    @Test
    public void repairPageFinishesWithResult4OnlyForItsDoneCodes() throws Exception {
        BikeBaseWebActivity done = webPage("https://example.com/repair");
        // The error code is sent as a string inside a JSON object; "40011" gives result 4 and
        // finishes the page.
        call(done, OFO, "repairApiDone", new JSONObject().put("errorCode", "40011"));
        assertEquals(4, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());

        BikeBaseWebActivity failed = webPage("https://example.com/repair");
        call(failed, OFO, "repairApiDone", new JSONObject().put("errorCode", "500"));
        // Any other code still finishes the page, but with RESULT_CANCELED instead of 4.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertTrue(failed.isFinishing());
    }

    /** The home page's welcome overlay (first visit, signed in) closes itself through the bike module. */
    @Test
    public void homeOverlayPageClosesItself() throws Exception {
        BackendServer backend = new BackendServer();
        // Port 0 lets the server pick a free port, whose URL is then set as the "Online" host.
        backend.start(0);
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Online", backend.htwUrl());
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showQingju", "true"));
        PluginEntranceRegistry.register(new OfoPluginEntance());
        try {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // Signing in before the home page opens matters, since the overlay shows only for a
            // signed-in first visit.
            LoginFacade.login(host, "13800000000", "htw-bridge-user", "7");
            Fragment home = host.openPage(BikeHomeFragment.class, null);
            View[] overlay = new View[1];
            // Polls for up to 5 s of wall-clock time, idling the main looper every 20 ms until the
            // overlay view exists and is shown; the view may be added only after posted work runs.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && (overlay[0] == null || !overlay[0].isShown()); Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
                overlay[0] = home.getView().findViewById(R.id.oc_home_web_base_view);
            }
            assertTrue(overlay[0].isShown());

            ((FusionWebView) overlay[0]).callModule(BIKE, "closeWebView", null, null);
            assertFalse(overlay[0].isShown());
        } finally {
            // Cleanup runs even on failure, so the login, registry, toggle, property and server
            // don't leak into later tests.
            LoginFacade.loginOut();
            PluginEntranceRegistry.clear();
            Apollo.reset();
            System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Online");
            backend.stop();
        }
    }
}
