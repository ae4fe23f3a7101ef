/*
 * Runs the plug-in as a host would, against a local BackendServer, and prints what it builds
 * instead of asserting. It seeds the server with three bikes near the default location and one
 * home banner card for city 1, then sets the system properties, proxy and env that aim the network
 * clients at it. It registers OfoPluginEntance, lists the component types it supports, runs its
 * application, activity and broadcast delegates, opens the home page, waits for bikes and cards,
 * and prints the view tree, cards and map markers. The finally block clears the static properties,
 * registry and proxy and stops the server whatever fails.
 */
package example;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.didi.bike.components.banner.presenter.impl.BikeHomeBannerPresenter;
import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.common.map.model.Marker;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.component.banner.model.BannerCardModel;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.IDelegateFactory;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.BroadcastSender;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.ServiceLoader;

import host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: what the host app does with the plug-in, with Robolectric as Android's host and the
 * back-end stand-in as the servers. It holds no plug-in logic; it prints what the plug-in shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** The component types the host's pages ask plug-ins for. */
    private static final String[] TYPES = {"driver_bar", "banner", "carpool_card", "car_sliding", "departure",
            "evaluate", "evaluate_entrance", "form", "operation", "pay_entrance", "payment", "penalty",
            "red_packet", "order_svc", "car_seat", "estimate", "form_address", "map_line", "call", "reset_map",
            "evaluate_operating", "info_window", "station_guide", "type_operating_activity", "lock_screen",
            "drive_route"};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = new BackendServer();
        backend.start(0);
        // The home page looks around the last location (the location stand-in's default): three bikes there.
        double lat = DIDILocationManager.DEFAULT_LATITUDE;
        for (int i = 1; i <= 3; i++) {
            backend.addBike(null, 0, lat + 0.001 * i, DIDILocationManager.DEFAULT_LONGITUDE);
        }
        // The "Test" suffix matches the env chosen by setCurrentEnv below.
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Test", backend.htwUrl());
        backend.useAsHttpProxy();
        System.setProperty(CarRequest.URL_PROPERTY, backend.misConfigUrl());
        // The city's operation config holds one home card.
        MisBannerItemModel card = new MisBannerItemModel();
        card.senceId = "didipas_startpage_map";
        card.sid = "309";
        card.activityId = "1";
        card.content = "Weekend rides: the first half hour is free";
        backend.setMisConfig(1, card);
        LocationController.setCityId(1);
        ServiceManager.getInstance().getService(app, EnvService.class).setCurrentEnv("Test");
        System.out.println("Back end: " + backend.baseUrl());
        // Everything after the server starts runs inside try, so the finally block always clears
        // the static properties, registry and proxy and stops the server.
        try {
            OfoPluginEntance entrance = new OfoPluginEntance();
            PluginEntranceRegistry.register(entrance);
            System.out.println("Components (type / name -> built):");
            for (String type : TYPES) {
                // Each type's registered component name is put to the entrance with business "ofo"
                // and 1001; supported types are built and their class printed, and a null
                // component prints as null.
                String name = PluginEntranceRegistry.componentNameFor(type);
                if (entrance.support(type, name, "ofo", 1001)) {
                    IComponent component = entrance.newComponent(type, name, "ofo", 1001);
                    System.out.println("  " + type + " / " + name + " -> "
                            + (component == null ? null : component.getClass().getName()));
                } else {
                    System.out.println("  " + type + " / " + name + " -> not supported");
                }
            }

            IDelegateFactory factory = entrance.newDelegateFactory();
            // The application delegate runs first, with the application, before any activity
            // exists.
            factory.createApplicationDelegate().onCreate(app);
            System.out.println("Web bridge modules: " + com.didi.onehybrid.FusionEngine.getExportModules());

            ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
            HostActivity host = controller.get();
            ActivityDelegate activityDelegate = factory.createActivityDelegate();
            activityDelegate.onCreate(host);

            DidiBroadcastReceiver receiver = factory.createDidiBroadcastReceiver();
            // The receiver is registered only around the send of one ORDER_RECOVER broadcast and
            // removed right after.
            BroadcastSender.getInstance(host).registerReceiver(receiver, host.getBusinessContext());
            BroadcastSender.getInstance(host).sendBroadcast(new Intent("com.xiaojukeji.action.ORDER_RECOVER",
                    Uri.parse("OneReceiverError://0/recover")));
            BroadcastSender.getInstance(host).unregisterReceiver(receiver);
            System.out.println("Broadcast handed to " + receiver.getClass().getName());
            System.out.println("Recover protocol: "
                    + factory.createBaseRecoverProtocol(host.getBusinessContext()).getClass().getName());

            // Only the loaded fragment's class is used; openPage is given the class, not this
            // instance.
            Fragment home = ServiceLoader.load(Fragment.class).get("ofo");
            Fragment page = host.openPage(home.getClass(), null);
            BannerView banner = null;
            // The raw-type double cast makes the top presenter's children a List<IPresenter>; the
            // last BikeHomeBannerPresenter's view is taken as the BannerView. If none is found
            // banner stays null, and the wait below throws once markers appear.
            for (IPresenter p : (java.util.List<IPresenter>) (java.util.List) ((AbsNormalFragment) page).getTopPresenter().getChildren()) {
                if (p instanceof BikeHomeBannerPresenter) {
                    banner = (BannerView) p.getIView();
                }
            }
            // Waits up to 5 s of wall time, idling the main looper every 50 ms, until the map has
            // markers and the banner has cards; on timeout it goes on and prints whatever is
            // there.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && (host.getBusinessContext().getMap().getMarkers().isEmpty() || banner.getCards().isEmpty()); ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // One more idle runs tasks posted during the last round.
            ShadowLooper.idleMainLooper();
            System.out.println("Home page " + page.getClass().getName() + ", views:");
            printViews(page.getView(), "  ");
            System.out.println("Home banner cards:");
            // Single cards print their content; other card models print through toString.
            for (BannerCardModel c : banner.getCards()) {
                System.out.println("  " + (c instanceof BannerSingleCardModel ? ((BannerSingleCardModel) c).content : c));
            }
            System.out.println("Map markers:");
            for (Marker marker : host.getBusinessContext().getMap().getMarkers()) {
                System.out.println("  " + marker.getTag() + " at " + marker.getPosition());
            }

            // The delegate is destroyed before the activity, then the server's request log is
            // printed.
            activityDelegate.onDestroy(host);
            controller.pause().stop().destroy();
            System.out.println("Back-end requests: " + backend.requests());
        } finally {
            PluginEntranceRegistry.clear();
            System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + "Test");
            System.clearProperty(CarRequest.URL_PROPERTY);
            BackendServer.clearHttpProxy();
            backend.stop();
        }
    }

    /**
     * Prints one line per view, two more spaces per level: class, resource name when the id is
     * positive, quoted text for TextViews and "(hidden)" when not VISIBLE. Children of a hidden
     * group are skipped, so a GONE container prints as one line.
     */
    private static void printViews(View view, String indent) {
        String id = view.getId() > 0 ? " #" + resourceName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Falls back to the id in hex when it has no resource entry, since getResourceEntryName throws
     * Resources.NotFoundException, a RuntimeException; id 255 prints "ff".
     */
    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
