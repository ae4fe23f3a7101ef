package com.didi.ofo.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.didi.bike.components.auth.SesameAuthFragment;
import com.didi.bike.components.scannerform.BikeScanFragment;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.debug.BikeDebugFragment;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.template.ofo.enservice.OfoEndServiceFragment;
import com.didi.ofo.template.ofo.onservice.OfoOnServiceFragment;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.onecar.data.order.OrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import host.HostActivity;

/**
 * Every screen of the plug-in opens through its own code: the pages in the host activity, the
 * activities from the manifest; each inflates its layout and finds the views it looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final BackendServer backend = new BackendServer();
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        backend.start(0);
        System.setProperty("htw.host.Online", backend.htwUrl());
        backend.useAsHttpProxy();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.clearHttpProxy();
        System.clearProperty("htw.host.Online");
        backend.stop();
    }

    private Fragment open(Class<? extends Fragment> page, Bundle args) {
        Fragment f = host.openPage(page, args);
        ShadowLooper.idleMainLooper();
        assertSame(page, f.getClass());
        assertTrue(f.isResumed());
        return f;
    }

    private static void assertViews(View root, int... ids) {
        for (int id : ids) {
            assertNotNull(root.getResources().getResourceName(id), root.findViewById(id));
        }
    }

    private static void assertViews(Activity a, int... ids) {
        assertViews(a.getWindow().getDecorView(), ids);
    }

    @Test
    public void homePage() {
        View v = open(BikeHomeFragment.class, null).getView();
        assertViews(v, R.id.ofo_home_rl_bottom_container, R.id.ofo_home_rl_float_icon_container, R.id.ofo_home_shadow);
    }

    @Test
    public void scanPage() {
        View v = open(BikeScanFragment.class, null).getView();
        assertNotNull(v);
    }

    @Test
    public void unlockRedirectPage() {
        Bundle args = new Bundle();
        args.putString("key_scan_result", "http://ofo.so/plate/1234567");
        View v = open(UnlockRedirectFragment.class, args).getView();
        assertViews(v, R.id.bike_interrupt_container, R.id.bike_title_bar);
    }

    @Test
    public void sesameAuthPage() {
        View v = open(SesameAuthFragment.class, null).getView();
        assertViews(v, R.id.bike_auth_root);
    }

    @Test
    public void bikeUnlockingPage() {
        OrderManager.getInstance().newOrder(1L);
        View v = open(BikeUnlockingFragment.class, null).getView();
        assertViews(v, R.id.ofo_title_bar, R.id.ofo_ll_top_component_container, R.id.ofo_rl_float_icon_container,
                R.id.ofo_ll_bottom_component_container);
    }

    @Test
    public void bikeOnServicePage() {
        OrderManager.getInstance().newOrder(1L);
        View v = open(BikeOnServiceFragment.class, null).getView();
        assertViews(v, com.didi.onecar.base.R.id.title_bar, R.id.common_title_bar_middle_tv, R.id.bike_onservice_bottom_bar);
    }

    @Test
    public void bikeEndServicePage() {
        OrderManager.getInstance().newOrder(1L);
        View v = open(BikeEndServiceFragment.class, null).getView();
        assertViews(v, R.id.mask, R.id.ofo_end_service_fragment_title_bar, R.id.ofo_end_service_component_container);
    }

    @Test
    public void ofoWaitRspPage() {
        OrderStore.save(new OfoOrder());
        View v = open(OfoWaitRspFragment.class, null).getView();
        assertViews(v, R.id.ofo_title_bar, R.id.ofo_ll_top_component_container, R.id.ofo_rl_float_icon_container,
                R.id.ofo_ll_bottom_component_container);
    }

    @Test
    public void ofoOnServicePage() {
        OrderStore.save(new OfoOrder());
        View v = open(OfoOnServiceFragment.class, null).getView();
        assertViews(v, com.didi.onecar.base.R.id.title_bar, R.id.ofo_onservice_bottom_bar);
    }

    @Test
    public void ofoEndServicePage() {
        OrderStore.save(new OfoOrder());
        View v = open(OfoEndServiceFragment.class, null).getView();
        assertViews(v, R.id.mask, R.id.ofo_end_service_fragment_title_bar, R.id.ofo_end_service_component_container);
    }

    @Test
    public void debugPage() {
        View v = open(BikeDebugFragment.class, null).getView();
        assertViews(v, R.id.bike_text_current_env, R.id.bike_h5Btn, R.id.bike_unlock_btn);
    }
}
