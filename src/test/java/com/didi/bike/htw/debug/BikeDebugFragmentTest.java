/*
 * Robolectric tests that drive the debug page inside a host activity, with a local back-end server
 * that records the requests it receives. setUp empties the service registry and points the test
 * environment's host at the server through a system property. It then opens a plain page and lays
 * the debug page on top of it, so anything that pops the debug page lands on a known page.
 * tearDown undoes every global the tests touch: the host provider, the current environment, the
 * mock, the property, the activity lifecycle and the server. The tests click views by id and check
 * label text, storage, the current page and the server's request list.
 */
package com.didi.bike.htw.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.mock.MockService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.ofo.plugin.R;

import java.util.Arrays;

import backend.BackendServer;
import host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The debug page, opened as the home page's debug button opens it (an Intent naming its class). */
@RunWith(RobolectricTestRunner.class)
public class BikeDebugFragmentTest {
    /**
     * Records every request it answers; the tests read that list to see where a click's request
     * went.
     */
    private BackendServer server;
    private ActivityController<HostActivity> controller;
    private HostActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        // Runs before any service is fetched, so every service this test looks up is obtained
        // after the clear.
        ServiceManager.getInstance().clear();
        server = new BackendServer();
        server.start(0);
        // The key is the prefix followed by the environment's name. Choosing the test environment
        // on the page must then resolve to this local server, which the first test proves by
        // finding its request here.
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_TEST, server.htwUrl());
        // setup() takes the activity through create, start and resume, so pages can be opened on
        // it straight away.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        // A plain page standing in for the home page the debug button sits on.
        activity.openPage(Fragment.class, null);
        // Only the debug page's root view is kept; every test finds its buttons and labels inside
        // it by id.
        page = activity.openPage(BikeDebugFragment.class, null).getView();
    }

    @After
    public void tearDown() {
        // HttpManager, the environment and the mock outlive a single test, so the values the tests
        // change are put back here.
        HttpManager.getInstance().setHostProvider(null);
        // Both environment tests leave the test environment selected, and the next test's label
        // check expects online.
        ServiceManager.getInstance().getService(activity, EnvService.class).setCurrentEnv(EnvService.CONFIG_ONLINE);
        // The second test starts the mock through the mock button.
        ServiceManager.getInstance().getService(activity, MockService.class).endMock();
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_TEST);
        // The pages opened here stop listening, so later tests don't hear from them.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void choosingAnEnvironmentSendsTheNextRequestToItsHost() throws Exception {
        // The label starts on online, the value tearDown restores after each test.
        TextView env = (TextView) page.findViewById(R.id.bike_text_current_env);
        assertEquals(EnvService.CONFIG_ONLINE, env.getText().toString());

        env.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is picked by its text, not by its position, so the order of environments in the
        // dialog does not matter.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(EnvService.CONFIG_TEST));
        assertEquals(EnvService.CONFIG_TEST, env.getText().toString());
        assertTrue(ShadowToast.showedToast("已切换环境：Test"));

        page.findViewById(R.id.bike_interface_test).performClick();
        // Polls up to 50 rounds of 100 ms (about 5 s), idling the main looper each round so posted
        // replies run. It stops as soon as the server has recorded a request.
        for (int i = 0; i < 50 && server.requests().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Exactly one request reached the local server, so the switch took effect before the
        // button sent it.
        assertEquals(1, server.requests().size());
        // The request text doubles as the failure message, showing what was sent instead.
        assertTrue(server.requests().get(0), server.requests().get(0).contains("api=htw.v.unlockConfirm"));
    }

    @Test
    public void clearingForgetsTheGuideAndMockOpensUnlockingWithTheMockOrder() {
        StorageService storage = ServiceManager.getInstance().getService(activity, StorageService.class);
        // Seeds the flag the clear button should remove.
        storage.putString("key_show_guide", "shown");
        page.findViewById(R.id.bike_clear_new_comer_flag).performClick();
        // Null here means the key is gone, since null is the default passed in.
        assertNull(storage.getString("key_show_guide", null));

        // The environment is set through the service directly instead of the dialog; tearDown
        // restores online afterwards.
        ServiceManager.getInstance().getService(activity, EnvService.class).setCurrentEnv(EnvService.CONFIG_TEST);
        page.findViewById(R.id.bike_mock_btn).performClick();
        // Runs the fragment transactions the click queued, so the current page is up to date
        // without idling the looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The failure message names the page actually shown.
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof BikeUnlockingFragment);
        assertEquals(MockService.MOCK_ORDER_ID, OrderManager.getInstance().getOid());
        // The debug page was popped: the unlocking page sits right on the home page.
        assertEquals(2, activity.getNavigation().getPages().size());
    }

    /** The unlocking button opens the unlocking page even while no order is held. */
    @Test
    public void unlockingButtonWithoutAnOrderOpensTheUnlockingPage() {
        // Empties the order singleton first, so no order is held when the button is pressed.
        OrderManager.getInstance().clear();
        page.findViewById(R.id.bike_unlock_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof BikeUnlockingFragment);
    }
}
