/*
 * Exercises the entrance the host starts from: whether its support answers agree with the
 * components it builds, what the delegates from its factory do, and the home page it registers
 * under ServiceLoader alias "ofo". tearDown undoes the global state each test may change. It
 * clears the registry and the "Test" host property, resets the env service to "Online", and stops
 * the backend, which only the home-page test starts.
 */
package com.didi.ofo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import backend.BackendServer;

import com.didi.bike.components.infowindow.InfoWindowComponent;
import com.didi.bike.components.infowindow.home.OfoHomeInfoWindowPresenter;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.biz.jsbridge.BikeJsModule;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.ofo.business.jsmodule.OfoJsModule;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.app.BroadcastSender;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;

import host.HostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The host's start: the entrance's components, its delegate factory, and the home page it registers. */
@RunWith(RobolectricTestRunner.class)
public class OfoPluginEntanceTest {

    /**
     * Covers types the entrance builds and types it doesn't, so both true and false support
     * answers are compared.
     */
    private static final String[] TYPES = {"driver_bar", "banner", "carpool_card", "car_sliding", "departure",
            "evaluate", "evaluate_entrance", "form", "operation", "pay_entrance", "payment", "penalty",
            "red_packet", "order_svc", "car_seat", "estimate", "form_address", "map_line", "call", "reset_map",
            "evaluate_operating", "info_window", "station_guide", "type_operating_activity", "lock_screen",
            "drive_route", "scroll_card"};

    private final BackendServer backend = new BackendServer();

    @After
    public void tearDown() {
        PluginEntranceRegistry.clear();
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Test");
        ServiceManager.getInstance().getService(RuntimeEnvironment.getApplication(), EnvService.class).setCurrentEnv("Online");
        backend.stop();
    }

    /** The host asks support before newComponent: each pair built is one support answers for. */
    @Test
    public void entranceSupportsExactlyTheComponentsItBuilds() {
        OfoPluginEntance entrance = new OfoPluginEntance();
        for (String type : TYPES) {
            String name = PluginEntranceRegistry.componentNameFor(type);
            // For each type, support must be true exactly when newComponent returns non-null; the
            // type is the failure message, so a mismatch names the type.
            assertEquals(type, entrance.newComponent(type, name, "ofo", 1001) != null,
                    entrance.support(type, name, "ofo", 1001));
        }
        PluginEntranceRegistry.register(entrance);
        // Once registered, the registry's own dispatch for "info_window" yields the entrance's
        // InfoWindowComponent.
        assertTrue(PluginEntranceRegistry.newComponent("info_window", "ofo", 1001) instanceof InfoWindowComponent);
    }

    @Test
    public void delegateFactoryDelegatesRun() {
        Application app = RuntimeEnvironment.getApplication();
        IDelegateFactory factory = new OfoPluginEntance().newDelegateFactory();
        factory.createApplicationDelegate().onCreate(app);
        // The application delegate's onCreate is what maps these exported names; BridgeModulesTest
        // calls modules by the same names.
        assertEquals(OfoJsModule.class, FusionEngine.getExportModule("SDidiOfoBridgeModule"));
        assertEquals(BikeJsModule.class, FusionEngine.getExportModule("SDidiBikeBridgeModule"));

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The receiver count before onCreate is the baseline: the activity delegate must add
        // exactly one receiver and remove it again on onDestroy.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        ActivityDelegate activityDelegate = factory.createActivityDelegate();
        activityDelegate.onCreate(host);
        assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());
        activityDelegate.onDestroy(host);
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());

        // Cleared first, so the final assertTrue can only pass if the broadcast set the flag.
        BikeRecoveryManager.setShouldDoRecovery(false);
        DidiBroadcastReceiver receiver = factory.createDidiBroadcastReceiver();
        BroadcastSender.getInstance(host).registerReceiver(receiver, host.getBusinessContext());
        try {
            // The action and data URI are the broadcast the receiver handles; the finally
            // unregisters the receiver even if sending throws.
            BroadcastSender.getInstance(host).sendBroadcast(new Intent("com.xiaojukeji.action.ORDER_RECOVER",
                    Uri.parse("OneReceiverError://0/recover")));
        } finally {
            BroadcastSender.getInstance(host).unregisterReceiver(receiver);
        }
        assertTrue(BikeRecoveryManager.shouldDoRecovery());
    }

    /** The home page the host finds under alias "ofo" opens, with the plug-in's info window on it. */
    @Test
    public void homePageFoundThroughServiceLoaderOpens() throws Exception {
        backend.start(0);
        // The backend's URL becomes the "Test" host, and the env service is switched to "Test" so
        // requests reach it; tearDown switches it back to "Online".
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Test", backend.htwUrl());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ServiceManager.getInstance().getService(host, EnvService.class).setCurrentEnv("Test");
        // Registered before the lookup, so the page's components come from this entrance.
        PluginEntranceRegistry.register(new OfoPluginEntance());

        Fragment home = ServiceLoader.load(Fragment.class).get("ofo");
        assertTrue(home instanceof BikeHomeFragment);
        // The page is opened by the class found, not the instance, and cast to AbsNormalFragment
        // for getTopPresenter.
        AbsNormalFragment page = (AbsNormalFragment) host.openPage(home.getClass(), null);
        // Runs due main-looper work so the page's view and presenters are in place before the
        // lookups.
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getView().findViewById(R.id.ofo_home_shadow));
        boolean infoWindow = false;
        // Passes if any child of the top presenter is an OfoHomeInfoWindowPresenter.
        for (Object child : page.getTopPresenter().getChildren()) {
            infoWindow |= child instanceof OfoHomeInfoWindowPresenter;
        }
        assertTrue(infoWindow);
    }
}
