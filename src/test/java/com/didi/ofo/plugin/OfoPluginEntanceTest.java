package com.didi.ofo.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.didi.bike.htw.template.home.BikeHomeFragment;
import com.didichuxing.foundation.spi.ServiceLoader;

import host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfoPluginEntanceTest {

    @Test
    public void homePageFoundThroughServiceLoaderOpensInHostActivity() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Fragment home = ServiceLoader.load(Fragment.class).get("ofo");
        assertTrue(home instanceof BikeHomeFragment);
        Fragment page = host.openPage(home.getClass(), null);
        assertNotNull(page.getView().findViewById(R.id.ofo_home_shadow));
    }
}
