/*
 * Sends an OfoNoticeInfoRequest through OfoRequestService.doHttpRequest to a local BackendServer
 * used as the HTTP proxy, with ONLINE switched off. It checks that the callback receives the
 * parsed notice on the main looper. setUp saves ONLINE and tearDown restores it, then clears the
 * proxy and stops the server.
 */
package com.didi.ofo.business.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.didi.ofo.business.model.OfoNoticeInfo;
import com.didi.ofo.business.net.request.OfoNoticeInfoRequest;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The second service's REST calls: sent over HTTP to the back-end stand-in, answered on the main thread as the services say. */
@RunWith(RobolectricTestRunner.class)
public class OfoRequestServiceTest {
    private BackendServer server;
    private boolean online;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start(0);
        server.useAsHttpProxy();
        online = OfoRequestService.ONLINE;
        OfoRequestService.ONLINE = false;
    }

    @After
    public void tearDown() {
        OfoRequestService.ONLINE = online;
        BackendServer.clearHttpProxy();
        server.stop();
    }

    @Test
    public void replyIsParsedAndDeliveredOnTheMainThread() throws Exception {
        server.ofoNoticeContent = "Ride free this weekend";
        final boolean[] onMain = new boolean[1];
        final OfoNoticeInfo[] got = new OfoNoticeInfo[1];

        OfoRequestService.doHttpRequest(RuntimeEnvironment.getApplication(), new OfoNoticeInfoRequest(),
                new OfoRpcCallback<OfoNoticeInfo>(new OfoNoticeInfo()) {
                    @Override
                    public void onSuccess(OfoNoticeInfo info) {
                        // Recorded inside the callback itself, since only there is the delivering
                        // thread known.
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                        got[0] = info;
                    }
                });
        // Up to 50 rounds of 100 ms, about 5 s, each idling the main looper so a reply posted
        // there is delivered while the sleep gives the network thread time.
        for (int i = 0; i < 50 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertTrue("no reply", got[0] != null);
        assertTrue(onMain[0]);
        assertEquals("Ride free this weekend", got[0].content);
    }
}
