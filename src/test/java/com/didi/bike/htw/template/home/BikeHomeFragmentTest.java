package com.didi.bike.htw.template.home;

import backend.BackendServer;
import com.didi.common.map.Map;
import com.didi.common.map.model.IMapElement;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import host.HostActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BikeHomeFragmentTest {
    @Test
    public void explore() throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        server.placeBikesWhenNoneNearby = false;
        System.setProperty("htw.host.Online", server.htwUrl());
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showQingju", "true"));
        DIDILocationManager.setLastKnownLocation(30.0, 120.0);
        LocationController.setCityId(5);
        server.addBike("a", 5, 30.001, 120.0);
        server.addBike("b", 5, 30.0, 120.001);
        PluginEntranceRegistry.register(new OfoPluginEntance());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AbsNormalFragment page = (AbsNormalFragment) host.openPage(BikeHomeFragment.class, null);
        for (Object p : page.getTopPresenter().getChildren()) {
            System.out.println("CHILD " + p.getClass());
        }
        Map map = host.getBusinessContext().getMap();
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        for (IMapElement e : map.getElements()) System.out.println("EL " + e.getClass().getSimpleName() + " " + e.getTag());
        server.stop();
    }
}
