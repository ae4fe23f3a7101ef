package com.didi.bike.components.departure;

import static org.junit.Assert.*;

import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didi.ofo.plugin.OfoPluginEntance;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.plugin.PluginEntranceRegistry;

import host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepartureComponentTest {
    @Test
    public void explore() {
        PluginEntranceRegistry.register(new OfoPluginEntance());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AbsNormalFragment page = (AbsNormalFragment) host.openPage(BikeHomeFragment.class, null);
        for (Object p : ((com.didi.onecar.base.PresenterGroup<?>) page.getTopPresenter()).getChildren()) {
            System.out.println("CHILD " + p.getClass());
        }
    }
}
