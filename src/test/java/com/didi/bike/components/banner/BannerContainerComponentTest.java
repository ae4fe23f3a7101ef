/*
 * Checks the banner the host gets from the plug-in's entrance. HomeSlotPage builds a "banner"
 * component for page 1001 the way host pages do. The test registers the entrance, creates its
 * activity delegate, logs in and opens the page. It then checks that the component is the
 * plug-in's BannerContainerComponent with a BikeHomeBannerPresenter drawing on its BannerView, and
 * that logging out clears the card through the delegate's "htw_logout" event. Registration,
 * delegate creation and login must all happen before the page opens.
 */
package com.didi.bike.components.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.components.banner.presenter.impl.BikeHomeBannerPresenter;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.app.delegate.ActivityDelegate;

import host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home banner as the host gets it from the plug-in's entrance: built with its params, its
 * presenter bound to its view, and reached by the logout event the plug-in's activity delegate
 * publishes on the host's bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerContainerComponentTest {

    /** A host page of the home kind (page id 1001) holding one banner, as the host's pages build components. */
    public static class HomeSlotPage extends AbsNormalFragment {
        /**
         * Set in onCreateViewImpl and read by the test once openPage returns.
         */
        IComponent banner;

        @Override
        protected PresenterGroup onCreateTopPresenter() {
            return new PresenterGroup(getContext(), getArguments());
        }

        @Override
        protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getContext());
            // Page id 1001 together with the "banner" name is what leads to the plug-in's home
            // presenter.
            banner = newComponent("banner", 1001);
            initComponent(banner, "banner", root, 1001);
            // Attaches the banner's presenter under the page's top presenter.
            getTopPresenter().addChild(banner.getPresenter());
            return root;
        }
    }

    @Test
    public void entranceBannerIsBoundAndHearsThePluginsLogoutEvent() {
        OfoPluginEntance entrance = new OfoPluginEntance();
        // Registered before the page opens so newComponent can return the plug-in's component.
        PluginEntranceRegistry.register(entrance);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ActivityDelegate delegate = entrance.newDelegateFactory().createActivityDelegate();
        // Starts the delegate, which must be running to turn the logout broadcast into
        // "htw_logout".
        delegate.onCreate(host);
        LoginFacade.login(host, "13800000000", "token-banner", "uid-banner");
        // Delivers the login work queued on the main looper before the page opens.
        ShadowLooper.idleMainLooper();

        HomeSlotPage page = (HomeSlotPage) host.openPage(HomeSlotPage.class, null);

        // The entrance built the plug-in's component; its params (sid "ofo", page 1001) chose the
        // home presenter, and the presenter draws on the component's own view.
        assertTrue(page.banner instanceof BannerContainerComponent);
        BikeHomeBannerPresenter presenter = (BikeHomeBannerPresenter) page.banner.getPresenter();
        BannerView view = (BannerView) page.banner.getView();
        // Drives the presenter directly. Its card text showing on the view proves the presenter
        // and view are bound.
        presenter.showQualifyCard();
        assertEquals(host.getString(R.string.bike_please_qualify),
                ((BannerSingleCardModel) view.getCurrentCard()).content);

        // Logging out: the delegate hears the broadcast and publishes "htw_logout" through
        // EventPublisher; the presenter subscribed through IPresenter.subscribe drops the card.
        LoginFacade.loginOut();
        // Runs the broadcast and the event delivery queued on the main looper.
        ShadowLooper.idleMainLooper();
        // An empty card list means the presenter heard "htw_logout".
        assertTrue(view.getCards().isEmpty());

        // Stops the delegate started in onCreate above.
        delegate.onDestroy(host);
    }
}
