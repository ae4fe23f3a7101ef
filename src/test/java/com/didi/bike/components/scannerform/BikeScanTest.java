package com.didi.bike.components.scannerform;

import android.support.v4.app.Fragment;
import android.view.View;

import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.plugin.PluginEntranceRegistry;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class BikeScanTest {
    @Test
    public void explore() throws Exception {
        PluginEntranceRegistry.register(new OfoPluginEntance());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        LoginFacade.login(host, "13800000000", "tok", "1");
        Fragment home = host.openPage(BikeHomeFragment.class, null);
        ShadowLooper.idleMainLooper();
        View label = home.getView().findViewById(R.id.ofo_tv_form_label);
        System.out.println("LABEL " + label + " " + ((android.widget.TextView) label).getText() + " login=" + LoginFacade.isLoginNow()+ " req=" + LoginFacade.getLoginPageRequests());
        label.performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        System.out.println("PAGE " + host.getCurrentPage() + " req=" + LoginFacade.getLoginPageRequests());
        System.out.println("DELIVER " + CaptureManager.deliverToActive("https://dc.tt/htw?id=1a"));
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        System.out.println("PAGE " + host.getCurrentPage());
    }
}
