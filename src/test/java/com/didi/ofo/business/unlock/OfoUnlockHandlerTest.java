package com.didi.ofo.business.unlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.ofo.template.ofo.waitrsp.OfoWaitRspFragment;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.data.order.OrderStore;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import backend.BackendServer;
import host.HostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfoUnlockHandlerTest {
    private static final String OTT = "ott-ofo-user";
    private static final String CARD_ID = "11010519491231002X";

    private BackendServer backend;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start(0);
        backend.useAsHttpProxy();
        OfoRequestService.ONLINE = false;
        // The feature toggle keeps the second service open for scanned codes.
        Apollo.setToggle("app_htw_open_toggle", true, Collections.singletonMap("showOfo", "true"));
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LoginFacade.login(activity, "13800000000", "didi-token", "42");
        LoginFacade.setOtt(OTT);
        backend.addOfoBike("1234567", 39.98, 116.31);
    }

    @After
    public void tearDown() {
        OfoLoginFacade.getInstance().logOut(activity);
        LoginFacade.loginOut();
        OrderStore.clear();
        Apollo.reset();
        backend.stop();
        BackendServer.clearHttpProxy();
    }

    /** Opens the page the scan page opens for a scanned code. */
    private void scan(String code) {
        Bundle args = new Bundle();
        args.putString("key_scan_result", code);
        args.putInt("key_sub_channel", 99);
        activity.openPage(UnlockRedirectFragment.class, args);
    }

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void plateCodeSignsInAuthsUnlocksAndShowsPassword() throws Exception {
        backend.payOfoDeposit(OTT);
        CertInfo cert = new CertInfo();
        cert.cardId = CARD_ID;
        cert.realName = "Li Lei";
        cert.certSign = BackendServer.certSign(CARD_ID, "Li Lei");
        BikeCertManager.getInstance().setCertInfo(activity, cert);

        scan("http://ofo.so/plate/1234567");
        waitUntil(() -> activity.getCurrentPage() instanceof OfoWaitRspFragment);

        assertTrue(backend.ofoUser(OTT).idAuthed);
        OfoOrder order = OfoOrderHelper.getOrder();
        BackendServer.OfoOrder served = backend.getOfoOrder(order.getOid());
        assertEquals("1234567", served.bike.bicycleNo);
        String password = served.bike.password;
        assertEquals(password, order.getUnlockInfo().password);
        Fragment page = activity.getCurrentPage();
        assertEquals(password, text(page, R.id.ofo_password_tv1) + text(page, R.id.ofo_password_tv2)
                + text(page, R.id.ofo_password_tv3) + text(page, R.id.ofo_password_tv4));
    }

    @Test
    public void unknownBikeShowsServerMessageAndResumesScan() throws Exception {
        backend.payOfoDeposit(OTT);
        backend.ofoUser(OTT).idAuthed = true;

        scan("http://ofo.so/plate/7654321");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Bike 7654321 does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(null, OrderStore.getOrder());
    }
}
