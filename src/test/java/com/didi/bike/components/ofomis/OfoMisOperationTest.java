package com.didi.bike.components.ofomis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.component.banner.model.BannerCardModel;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.component.misoperation.MisBannerParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.component.misoperation.model.MisBannerResponse;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.delegate.ActivityDelegate;

import host.HostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The city's operation config: fetched by the activity delegate, stored through the plug-in's
 * content provider, and read back by the banner controller and the riding page's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class OfoMisOperationTest {
    private static final String BOTTOM = "didipas_running_bottom";
    private static final String RIDING = "didipas_running_banner";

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
            initComponent(banner, "banner", root, 1010, BikeBizUtil.createBikeParam());
            getTopPresenter().addChild(banner.getPresenter());
            return root;
        }
    }

    @After
    public void tearDown() {
        PluginEntranceRegistry.clear();
        LocationController.setCityId(0);
    }

    @Test
    public void fetchedConfigIsStoredThroughTheProviderAndASecondFetchReplacesIt() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ActivityDelegate delegate = fetchOnCreate(host, 1,
                item(BOTTOM, "11", 0, null), item(BOTTOM, "12", 0, null), item(RIDING, "21", 0, null));

        Cursor rows = host.getContentResolver().query(
                Uri.parse("content://com.didi.onecar.ofoprovider/ofo_mis_authority"), null, null, null, null);
        assertEquals(3, rows.getCount());
        rows.close();
        OfoMisBannerController controller = new OfoMisBannerController(host.getApplicationContext());
        assertEquals(Arrays.asList("12", "11"), ids(controller.getBannerList(MisBannerParams.create(309, BOTTOM))));

        // Same city again after the engine's 1 s throttle: "11" is gone, "13" is new, "12" stays.
        Thread.sleep(1100);
        int sent = CarRequest.getInstance(host).getRequests().size();
        OfoMisOperationEngine.getInstance().requestMisConfig(host, 1);
        respond(host, sent, item(BOTTOM, "12", 0, null), item(BOTTOM, "13", 0, null));
        assertEquals(Arrays.asList("13", "12"), ids(controller.getBannerList(MisBannerParams.create(309, BOTTOM))));
        delegate.onDestroy(host);
    }

    /** Pop rule 2 shows until the user acts on it; rule 1 shows once; then the riding page shows none. */
    @Test
    public void popUpsStopShowingOnceTheirRuleIsMet() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ActivityDelegate delegate = fetchOnCreate(host, 2,
                item(RIDING, "31", 1, null), item(RIDING, "32", 2, "https://example.org/act"));
        PluginEntranceRegistry.register(new OfoPluginEntance());

        BannerSingleCardModel card = openRidingPage(host);
        assertEquals("activity 32", card.content);
        assertEquals("activity 32", openRidingPage(host).content);
        card.clickListener.onClick();
        assertEquals("activity 31", openRidingPage(host).content);
        assertTrue(cards(host).isEmpty());
        delegate.onDestroy(host);
    }

    private ActivityDelegate fetchOnCreate(HostActivity host, int cityId, MisBannerItemModel... items) throws Exception {
        LocationController.setCityId(cityId);
        int sent = CarRequest.getInstance(host).getRequests().size();
        ActivityDelegate delegate = new OfoPluginEntance().newDelegateFactory().createActivityDelegate();
        delegate.onCreate(host);
        respond(host, sent, items);
        assertEquals(cityId, CarRequest.getInstance(host).getRequests().get(sent).get("city_id"));
        return delegate;
    }

    /** Waits for the request made in the background, then answers it as the host's server would. */
    private static void respond(Context context, int sent, MisBannerItemModel... items) throws Exception {
        CarRequest request = CarRequest.getInstance(context);
        for (int i = 0; i < 100 && request.getRequests().size() <= sent; i++) {
            Thread.sleep(50);
        }
        assertTrue(request.getRequests().size() > sent);
        MisBannerResponse response = new MisBannerResponse();
        response.bannerData = new MisBannerResponse.BannerData();
        response.bannerData.dataList = new ArrayList<>(Arrays.asList(items));
        request.respond(response);
    }

    private static BannerSingleCardModel openRidingPage(HostActivity host) {
        List<BannerCardModel> cards = cards(host);
        assertEquals(1, cards.size());
        return (BannerSingleCardModel) cards.get(0);
    }

    private static List<BannerCardModel> cards(HostActivity host) {
        RidingSlotPage page = (RidingSlotPage) host.openPage(RidingSlotPage.class, null);
        ShadowLooper.idleMainLooper();
        return ((BannerView) page.banner.getView()).getCards();
    }

    private static MisBannerItemModel item(String scene, String activityId, int popType, String link) {
        MisBannerItemModel item = new MisBannerItemModel();
        item.senceId = scene;
        item.sid = "309";
        item.activityId = activityId;
        item.content = "activity " + activityId;
        item.link = link;
        item.popType = popType;
        item.popPeriod = "1";
        return item;
    }

    private static List<String> ids(List<MisBannerItemModel> items) {
        List<String> ids = new ArrayList<>();
        for (MisBannerItemModel item : items) {
            ids.add(item.activityId);
        }
        return ids;
    }
}
