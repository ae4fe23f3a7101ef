/*
 * Opens each screen of the plug-in in a Robolectric host and asserts that the view ids it uses are
 * present. Pages open either through open, which calls host.openPage, or through the plug-in's own
 * navigation helpers followed by shown. shown flushes fragment transactions and the main looper,
 * then checks the top page's exact class and resumed state. Activities go through start, which
 * first requires the manifest to resolve the explicit Intent. setUp points the "Online" host at a
 * local backend, routes HTTP through it and registers the entrance before the host is built.
 * tearDown destroys the host and clears the registry, proxy, property, backend and both order
 * stores.
 */
package com.didi.ofo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.bike.components.auth.SesameAuthFragment;
import com.didi.bike.components.auth.view.AuthResultInterceptActivity;
import com.didi.bike.components.auth.view.H5AuthResultIntrceptWebActivity;
import com.didi.bike.components.scannerform.BikeScanFragment;
import com.didi.bike.htw.component.interrupt.InterruptViewType;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.State;
import com.didi.bike.htw.debug.BikeDebugFragment;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ble.ui.BleDebugActivity;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.activity.OfoRedPacketActivity;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifiedPay.component.model.PayParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import host.HostActivity;

/**
 * Every screen of the plug-in opens through its own code (pages in the host activity, activities
 * of the manifest), inflates its layout and finds the views it looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final BackendServer backend = new BackendServer();
    /**
     * The controller is kept so tearDown can drive the host's lifecycle down.
     */
    private ActivityController<HostActivity> controller;
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        // The default environment "Online" and the ofo API both reach the stand-in server.
        backend.start(0);
        System.setProperty("htw.host.Online", backend.htwUrl());
        // Paired with BackendServer.clearHttpProxy in tearDown.
        backend.useAsHttpProxy();
        // The host has loaded the plug-in: its pages' components come from its entrance.
        PluginEntranceRegistry.register(new OfoPluginEntance());
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        // The host is paused, stopped and destroyed in lifecycle order before the registry and
        // backend its pages use are cleared.
        controller.pause().stop().destroy();
        PluginEntranceRegistry.clear();
        BackendServer.clearHttpProxy();
        System.clearProperty("htw.host.Online");
        backend.stop();
        // Both stores are cleared because tests fill them through ofoOrder and
        // OrderManager.newOrder.
        OrderStore.clear();
        OrderManager.getInstance().clear();
    }

    private View open(Class<? extends Fragment> page, Bundle args) {
        host.openPage(page, args);
        return shown(page);
    }

    /** The page on top is of that class, resumed, with its view. */
    private View shown(Class<? extends Fragment> page) {
        // Commits any pending fragment transactions, then runs the main-looper work due now, so
        // the page is attached and resumed before the checks.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        Fragment f = host.getCurrentPage();
        // assertSame on the class demands the exact page class; a subclass fails.
        assertSame(page, f.getClass());
        assertTrue(f.isResumed());
        return f.getView();
    }

    private static void assertViews(View root, int... ids) {
        for (int id : ids) {
            // The failure message is the id's resource entry name, so a missing view is named.
            assertNotNull(root.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    /** Starts the activity as its callers do (an explicit Intent), once the manifest declares it. */
    private <A extends Activity> A start(Class<A> activity, Intent intent) {
        // setClassName makes the Intent explicit for that activity in the host's package;
        // resolveActivity returns null when the manifest doesn't declare it.
        intent.setClassName(host, activity.getName());
        assertNotNull(activity.getName(), host.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Builds an order whose unlock info and order share the order number and bicycle number; the
     * ofo page tests save it to OrderStore before opening.
     */
    private static OfoOrder ofoOrder() {
        OfoUnlockInfo info = new OfoUnlockInfo();
        info.orderNo = "O1";
        info.bicycleNo = "1234567";
        info.password = "4321";
        OfoOrder order = new OfoOrder();
        order.unlockInfo = info;
        order.setOid(info.orderNo);
        order.setBicycleNo(info.bicycleNo);
        return order;
    }

    // ---- pages

    @Test
    public void homePage() {
        View v = open(BikeHomeFragment.class, null);
        assertViews(v, R.id.ofo_home_rl_bottom_container, R.id.ofo_home_rl_float_icon_container,
                R.id.ofo_home_shadow, R.id.ofo_home_reset_view);
    }

    @Test
    public void scanPage() {
        View v = open(BikeScanFragment.class, null);
        assertViews(v, R.id.ofo_rl_form_scanner_view, R.id.ofo_iv_scanner_close, R.id.ofo_iv_flash_light,
                R.id.ofo_bv_scanner_container, R.id.zxing_viewfinder_view, R.id.ofo_ll_bike_icon);
    }

    @Test
    public void unlockRedirectPage() {
        Bundle args = new Bundle();
        // Arguments the redirect page reads when it opens: a scanned plate URL and a sub-channel.
        args.putString("key_scan_result", "http://ofo.so/plate/1234567");
        args.putInt("key_sub_channel", 100);
        View v = open(UnlockRedirectFragment.class, args);
        assertViews(v, R.id.bike_interrupt_container, R.id.bike_title_bar);

        // The unlock handler's interrupt screens, each shown in the page's container in turn.
        UnlockRedirectFragment page = (UnlockRedirectFragment) host.getCurrentPage();
        // ids[i] lists the views expected for types[i], so the two arrays must keep the same
        // length and order.
        int[][] ids = {{R.id.title, R.id.content_1, R.id.content_2, R.id.confirm}, {R.id.confirm},
                {R.id.title, R.id.confirm}, {R.id.bike_cancel, R.id.bike_open_bt},
                {R.id.confirm, R.id.cancel, R.id.bike_broken_text}, {R.id.confirm}};
        InterruptViewType[] types = {InterruptViewType.COMMON_ERROR, InterruptViewType.QUALIFY,
                InterruptViewType.DEPOSIT, InterruptViewType.BLUETOOTH, InterruptViewType.BIKE_BROKEN,
                InterruptViewType.UNFINISH_ORDER};
        ViewGroup container = (ViewGroup) v.findViewById(R.id.bike_interrupt_container);
        for (int i = 0; i < types.length; i++) {
            // Checking for exactly one child after each showView shows that each interrupt view
            // replaces the previous one rather than stacking.
            page.showView(types[i], new Bundle());
            ShadowLooper.idleMainLooper();
            assertEquals(1, container.getChildCount());
            assertViews(container.getChildAt(0), ids[i]);
        }
    }

    @Test
    public void sesameAuthPage() {
        // Opened through the navigation helper instead of openPage, so shown also checks that the
        // helper lands on SesameAuthFragment.
        BikeBizUtil.gotoCertPage(host.getBusinessContext());
        View v = shown(SesameAuthFragment.class);
        assertViews(v, R.id.bike_auth_root, R.id.bike_auth_title, R.id.bike_auth_progress,
                R.id.bike_auth_biz_container, R.id.bike_auth_state_container);
    }

    @Test
    public void bikeUnlockingPage() {
        // An order must exist in OrderManager before jumping to a state page; tearDown clears it.
        OrderManager.getInstance().newOrder(1L);
        BikeBizUtil.jumpPage(State.Unlocking, host.getBusinessContext());
        View v = shown(BikeUnlockingFragment.class);
        assertViews(v, R.id.ofo_title_bar, R.id.ofo_ll_top_component_container, R.id.ofo_rl_float_icon_container,
                R.id.ofo_ll_bottom_component_container, R.id.bike_loading_view);
    }

    @Test
    public void bikeOnServicePage() {
        OrderManager.getInstance().newOrder(1L);
        BikeBizUtil.jumpPage(State.Riding, host.getBusinessContext());
        View v = shown(BikeOnServiceFragment.class);
        // These ids come from the base library's R class rather than the plug-in's.
        assertViews(v, com.didi.onecar.base.R.id.title_bar, com.didi.onecar.base.R.id.common_title_bar_middle_tv,
                R.id.bike_onservice_bottom_bar);
    }

    @Test
    public void bikeEndServicePage() {
        // The pay state's page is given an order with an out-trade id set.
        OrderManager.getInstance().newOrder(1L).outTradeId = "T1";
        BikeBizUtil.jumpPage(State.Pay, host.getBusinessContext());
        View v = shown(BikeEndServiceFragment.class);
        assertViews(v, R.id.mask, R.id.ofo_end_service_fragment_title_bar, R.id.ofo_end_service_component_container,
                com.didi.onecar.base.R.id.common_title_bar_middle_tv);
    }

    @Test
    public void ofoWaitRspPage() {
        OrderStore.save(ofoOrder());
        View v = open(OfoWaitRspFragment.class, null);
        assertViews(v, R.id.ofo_title_bar, R.id.ofo_ll_top_component_container, R.id.ofo_rl_float_icon_container,
                R.id.ofo_ll_bottom_component_container, R.id.oc_ofo_bicycleinfo_no, R.id.oc_ofo_unlockinfo_password);
    }

    @Test
    public void ofoOnServicePage() {
        OrderStore.save(ofoOrder());
        View v = open(OfoOnServiceFragment.class, new Bundle());
        assertViews(v, com.didi.onecar.base.R.id.title_bar, R.id.ofo_onservice_bottom_bar_container,
                R.id.ofo_onservice_bottom_bar, R.id.oc_ofo_bt_endservice);
    }

    @Test
    public void ofoEndServicePage() {
        OrderStore.save(ofoOrder());
        PayParam payParam = new PayParam();
        payParam.outTradeId = "T1";
        Bundle args = new Bundle();
        // The pay parameter and the first-view flag travel as serializable arguments.
        args.putSerializable("pay_param", payParam);
        args.putSerializable("ofo_extra_end_service_first_view", 1);
        View v = open(OfoEndServiceFragment.class, args);
        assertViews(v, R.id.mask, R.id.ofo_end_service_fragment_title_bar, R.id.ofo_end_service_component_container,
                com.didi.onecar.base.R.id.common_title_bar_middle_tv, R.id.ofo_end_service_pay_component);
    }

    @Test
    public void debugPage() {
        View v = open(BikeDebugFragment.class, null);
        assertViews(v, R.id.bike_text_current_env, R.id.bike_h5Btn, R.id.bike_h5url, R.id.bike_unlock_btn,
                R.id.bike_ofo_endservice_btn);
    }

    // ---- activities

    @Test
    public void redPacketActivity() {
        // The red-packet amount 5 must reach the loaded URL as redAmount=5.
        Activity a = start(OfoRedPacketActivity.class, new Intent().putExtra("key_red_amount", 5));
        View v = a.getWindow().getDecorView();
        assertViews(v, R.id.ofo_act_red_webview, R.id.ofo_estimate_web_progress, R.id.ofo_errorView,
                R.id.ofo_imgError, R.id.ofo_txtError, R.id.ofo_btn_close);
        assertTrue(shadowOf((android.webkit.WebView) v.findViewById(R.id.ofo_act_red_webview))
                .getLastLoadedUrl().contains("redAmount=5"));
    }

    @Test
    public void webActivities() {
        WebViewModel model = new WebViewModel();
        model.url = "http://h5.example/page";
        FusionWebActivity bike = start(BikeBaseWebActivity.class, new Intent().putExtra("web_view_model", model));
        assertEquals(model.url, shadowOf(bike.getWebView()).getLastLoadedUrl());
        // Only the adjust bits are compared: the bike page defaults to ADJUST_PAN, while the ofo
        // page with key_input_adjust_resize set to true uses ADJUST_RESIZE.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                bike.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        FusionWebActivity ofo = start(OfoBaseWebActivity.class, new Intent().putExtra("web_view_model", model)
                .putExtra("key_input_adjust_resize", true));
        assertEquals(model.url, shadowOf(ofo.getWebView()).getLastLoadedUrl());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                ofo.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void authResultActivities() {
        WebViewModel model = new WebViewModel();
        model.url = "http://auth.example/certify";
        // The intercept URL is passed under INTERCEPT_URL_KEY, while the page itself loads the
        // model's URL.
        FusionWebActivity h5 = start(H5AuthResultIntrceptWebActivity.class, new Intent()
                .putExtra("web_view_model", model).putExtra("INTERCEPT_URL_KEY", "http://back.example/"));
        assertEquals(model.url, shadowOf(h5.getWebView()).getLastLoadedUrl());
        // A VIEW Intent carrying params and sign is handled at once, and the activity finishes
        // during setup.
        Activity alipay = start(AuthResultInterceptActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("bike://auth?params=p&sign=s")));
        assertTrue(alipay.isFinishing());
    }

    @Test
    public void bleDebugActivity() {
        // With an empty Intent the debug activity stays open instead of finishing.
        Activity a = start(BleDebugActivity.class, new Intent());
        assertFalse(a.isFinishing());
    }
}
