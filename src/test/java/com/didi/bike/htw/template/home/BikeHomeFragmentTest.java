package com.didi.bike.htw.template.home;

import backend.BackendServer;
import com.didi.common.map.Map;
import com.didi.common.map.model.IMapElement;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.departure.view.DepartureView;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import host.HostActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        java.util.Map<String,Object> prm = new java.util.HashMap<>(); prm.put("showQingju", "true"); prm.put("homeBannerMsg", "Ride green"); prm.put("showBlue", "true");
        Apollo.setToggle("app_htw_open_toggle", true, prm);
        DIDILocationManager.setLastKnownLocation(30.0, 120.0);
        LocationController.setCityId(5);
        server.addBike("a", 5, 30.001, 120.0);
        server.addBike("b", 5, 30.0, 120.001);
        server.addBike("c", 5, 31.0, 120.001);
        PluginEntranceRegistry.register(new OfoPluginEntance());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getBusinessContext().getBusinessInfo().put("open_status", 3);
        AbsNormalFragment page = (AbsNormalFragment) host.openPage(BikeHomeFragment.class, null);
        DepartureView dv = null;
        for (Object p : page.getTopPresenter().getChildren()) {
            System.out.println("CHILD " + p.getClass());
            Object v = ((IPresenter) p).getIView();
            if (v instanceof DepartureView) dv = (DepartureView) v;
        }
        Map map = host.getBusinessContext().getMap();
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        for (IMapElement e : map.getElements()) System.out.println("EL " + e.getClass().getSimpleName() + " " + e.getTag());
        System.out.println("TIP " + dv.bottomTip);
        for (Object p : page.getTopPresenter().getChildren()) {
            if (p instanceof com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter) {
                com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter r = (com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter) p;
                System.out.println("PADDING " + r.getPadding());
                com.didi.onecar.component.resetmap.view.ResetMapView rv = (com.didi.onecar.component.resetmap.view.ResetMapView) r.getIView();
                System.out.println("BEST " + rv.getBestViewPoints() + " c=" + rv.getCenter());
                rv.getView().performClick();
                System.out.println("BEST2 " + rv.getBestViewPoints() + " c=" + rv.getCenter() + " cam=" + map.getCameraCenter());
            }
            System.out.println("V " + p.getClass().getSimpleName() + " -> " + ((IPresenter) p).getIView());
        }
        printViews(page.getView(), "");
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.0, 120.0), 16f));
        map.performMapStable();
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        for (IMapElement e : map.getElements()) System.out.println("EL2 " + e.getClass().getSimpleName() + " " + e.getTag());
        System.out.println("TIP " + dv.bottomTip);
        System.out.println("REQ " + server.requests());
        server.stop();
    }
    static void printViews(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + Integer.toHexString(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
