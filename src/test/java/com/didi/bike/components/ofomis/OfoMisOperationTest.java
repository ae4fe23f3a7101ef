/*
 * Tests the city operation config path end to end. fetchOnCreate sets a city's items on the local
 * BackendServer, makes that city current, and creates the plug-in's activity delegate, whose
 * onCreate fetch is awaited with stored. The stored rows are then read back three ways: directly
 * through the content provider, through OfoMisBannerController, and through riding and home page
 * banners. Those views check ordering, replacement on refetch, pop-rule counting and switching
 * cities. tearDown clears the entrance registry, the city and the URL property so tests don't
 * affect each other.
 */
package com.didi.bike.components.ofomis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.components.banner.presenter.impl.BikeHomeBannerPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.component.banner.model.BannerCardModel;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.component.misoperation.MisBannerParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;

import backend.BackendServer;
import host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The city's operation config: fetched by the activity delegate from the back end, stored through
 * the plug-in's content provider, and read back by the banner controller and the pages' banners.
 */
@RunWith(RobolectricTestRunner.class)
public class OfoMisOperationTest {
    /**
     * Scene ids the items are filed under: the riding page's bottom and banner slots and the home
     * page map.
     */
    private static final String BOTTOM = "didipas_running_bottom";
    private static final String RIDING = "didipas_running_banner";
    private static final String HOME = "didipas_startpage_map";

    /**
     * JUnit creates a fresh instance per test, so every test gets its own server.
     */
    private final BackendServer backend = new BackendServer();

    /** A riding page (page id 1010, bike business) holding the plug-in's banner, as BikeOnServiceFragment builds it. */
    public static class RidingSlotPage extends AbsNormalFragment {
        IComponent banner;

        @Override
        protected PresenterGroup onCreateTopPresenter() {
            return new PresenterGroup(getContext(), getArguments());
        }

        @Override
        protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getContext());
            banner = newComponent("banner", 1010);
            // The bike params together with page 1010 lead to the riding banner.
            initComponent(banner, "banner", root, 1010, BikeBizUtil.createBikeParam());
            getTopPresenter().addChild(banner.getPresenter());
            return root;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend.start(0);
        // Points CarRequest at the local server's config URL until tearDown clears it.
        System.setProperty(CarRequest.URL_PROPERTY, backend.misConfigUrl());
    }

    @After
    public void tearDown() {
        // Leaves no entrance registered and the city at 0 for the next test.
        PluginEntranceRegistry.clear();
        LocationController.setCityId(0);
        System.clearProperty(CarRequest.URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void fetchedConfigIsStoredThroughTheProviderAndASecondFetchReplacesIt() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // City 1 gets two bottom items and one riding item.
        ActivityDelegate delegate = fetchOnCreate(host, 1,
                item(BOTTOM, "11", 0, null), item(BOTTOM, "12", 0, null), item(RIDING, "21", 0, null));

        Cursor rows = host.getContentResolver().query(
                Uri.parse("content://com.didi.onecar.ofoprovider/ofo_mis_authority"), null, null, null, null);
        // The provider returns all three rows, across both scenes.
        assertEquals(3, rows.getCount());
        rows.close();
        OfoMisBannerController controller = new OfoMisBannerController(host.getApplicationContext());
        // Only the bottom scene for sid 309 is returned, and the later item "12" comes before
        // "11".
        assertEquals(Arrays.asList("12", "11"), ids(controller.getBannerList(MisBannerParams.create(309, BOTTOM))));

        // Same city again after the engine's 1 s throttle: "11" is gone, "13" is new, "12" stays.
        Thread.sleep(1100);
        backend.setMisConfig(1, item(BOTTOM, "12", 0, null), item(BOTTOM, "13", 0, null));
        // Fetches again directly through the engine and waits for the stored event.
        stored(() -> OfoMisOperationEngine.getInstance().requestMisConfig(host, 1));
        // The result is 13 then 12, newest first, so the second fetch replaced the rows rather
        // than adding to them.
        assertEquals(Arrays.asList("13", "12"), ids(controller.getBannerList(MisBannerParams.create(309, BOTTOM))));
        delegate.onDestroy(host);
    }

    /** Pop rule 2 shows until the user acts on it; rule 1 shows once; then the riding page shows none. */
    @Test
    public void popUpsStopShowingOnceTheirRuleIsMet() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Item 31 has pop rule 1; item 32 has pop rule 2 and a link.
        ActivityDelegate delegate = fetchOnCreate(host, 2,
                item(RIDING, "31", 1, null), item(RIDING, "32", 2, "https://example.org/act"));
        // Registered after the fetch; the riding page needs it to get the plug-in's banner.
        PluginEntranceRegistry.register(new OfoPluginEntance());

        // Each openRidingPage opens a new page and expects exactly one card.
        BannerSingleCardModel card = openRidingPage(host);
        assertEquals("activity 32", card.content);
        // Pop rule 2 shows again on a second visit because it hasn't been acted on.
        assertEquals("activity 32", openRidingPage(host).content);
        // Clicking acts on 32, so the next visit shows 31 in its place.
        card.clickListener.onClick();
        assertEquals("activity 31", openRidingPage(host).content);
        // 31 has now shown once, so the next page gets no card.
        assertTrue(cards(host).isEmpty());
        delegate.onDestroy(host);
    }

    /** The home page's banner shows the city's home card; another city shows its own, a city with none none. */
    @Test
    public void homeBannerShowsTheCurrentCitysHomeCard() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // City 4's config is prepared ahead of time for the city change further down.
        backend.setMisConfig(4, item(HOME, "42", 0, null));
        ActivityDelegate delegate = fetchOnCreate(host, 3, item(HOME, "41", 0, null));
        PluginEntranceRegistry.register(new OfoPluginEntance());
        // The plug-in's home fragment is found through the SPI loader under the key "ofo", and its
        // class is opened as a host page.
        Fragment home = ServiceLoader.load(Fragment.class).get("ofo");
        AbsNormalFragment page = (AbsNormalFragment) host.openPage(home.getClass(), null);
        BannerView view = null;
        // Looks for the home banner presenter among the top presenter's children; the raw cast
        // adapts the children list to List<IPresenter>.
        for (IPresenter p : (List<IPresenter>) (List) page.getTopPresenter().getChildren()) {
            if (p instanceof BikeHomeBannerPresenter) {
                view = (BannerView) p.getIView();
            }
        }
        // If no such presenter was found, view is still null and this line fails.
        assertEquals("activity 41", ((BannerSingleCardModel) view.getCurrentCard()).content);

        // The user reaches another city, then one without operation config.
        stored(() -> LocationController.setCityId(4));
        assertEquals("activity 42", ((BannerSingleCardModel) view.getCurrentCard()).content);
        stored(() -> LocationController.setCityId(5));
        // City 5 has no config, so the banner is emptied.
        assertTrue(view.getCards().isEmpty());
        delegate.onDestroy(host);
    }

    private ActivityDelegate fetchOnCreate(HostActivity host, int cityId, MisBannerItemModel... items) throws Exception {
        // Config is set for the city before it becomes current, so the delegate's first fetch gets
        // these items.
        backend.setMisConfig(cityId, items);
        LocationController.setCityId(cityId);
        ActivityDelegate delegate = new OfoPluginEntance().newDelegateFactory().createActivityDelegate();
        // Waits for the delegate's onCreate fetch to be stored.
        stored(() -> delegate.onCreate(host));
        List<Map<String, Object>> requests = CarRequest.getInstance(host).getRequests();
        // The last request sent must carry this city's id, showing the fetch used the current
        // city.
        assertEquals(cityId, requests.get(requests.size() - 1).get("city_id"));
        return delegate;
    }

    /** Runs the fetch, then waits until the engine has stored the back end's reply (it tells "event_home_mis_changed"). */
    public static void stored(Runnable fetch) throws Exception {
        // A one-element array lets the lambda count the events it hears.
        final int[] changed = {0};
        BaseEventPublisher.OnEventListener<Object> listener = (key, data) -> changed[0]++;
        // Subscribes before running the fetch so an event fired right away isn't missed.
        BaseEventPublisher.getPublisher().subscribe("event_home_mis_changed", listener);
        fetch.run();
        // Polls up to 100 times at 50 ms each, about 5 s, idling the main looper every time so
        // posted events are delivered.
        for (int i = 0; i < 100 && changed[0] == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        BaseEventPublisher.getPublisher().unsubscribe("event_home_mis_changed", listener);
        // Fails if no change event arrived within the polling window.
        assertTrue(changed[0] > 0);
    }

    private static BannerSingleCardModel openRidingPage(HostActivity host) {
        List<BannerCardModel> cards = cards(host);
        assertEquals(1, cards.size());
        return (BannerSingleCardModel) cards.get(0);
    }

    private static List<BannerCardModel> cards(HostActivity host) {
        // Each call opens a new riding page, so the banner is built again from what is stored now.
        RidingSlotPage page = (RidingSlotPage) host.openPage(RidingSlotPage.class, null);
        // Lets the presenter's queued work fill the view before its cards are read.
        ShadowLooper.idleMainLooper();
        return ((BannerView) page.banner.getView()).getCards();
    }

    public static MisBannerItemModel item(String scene, String activityId, int popType, String link) {
        MisBannerItemModel item = new MisBannerItemModel();
        item.senceId = scene;
        // sid 309 matches the MisBannerParams.create(309, ...) lookups in the first test.
        item.sid = "309";
        item.activityId = activityId;
        // The content "activity " plus the id is the text the banner assertions compare against.
        item.content = "activity " + activityId;
        item.link = link;
        item.popType = popType;
        item.popPeriod = "1";
        return item;
    }

    /**
     * Keeps only the activity ids, in list order, so ordering can be compared.
     */
    private static List<String> ids(List<MisBannerItemModel> items) {
        List<String> ids = new ArrayList<>();
        for (MisBannerItemModel item : items) {
            ids.add(item.activityId);
        }
        return ids;
    }
}
