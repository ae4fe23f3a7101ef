/*
 * Tests HttpManager's request path against a local BackendServer. setUp selects the Test
 * environment and points its host property at that server. Recorder notes which callback ran and
 * on which thread, and await idles the main looper so the reply can be delivered. The tests cover
 * a parsed success, an error passed to onFail, and two errors handled before any callback: an
 * expired sign-in logs the user out, and a clock error corrects the stored time offset.
 * ServiceManager and LoginFacade state outlive a test, so tearDown restores the online environment
 * and logs out.
 */
package com.didi.bike.htw.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.common.Constant;
import com.didi.bike.htw.data.home.NearbyBikes;
import com.didi.bike.htw.data.home.NearbyBikesReq;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderDetailReq;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.AppContextHolder;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** htw requests through HttpManager to the back-end stand-in, as the environment's host provider names it. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        server = new BackendServer();
        // Port 0 picks a free port, and htwUrl, read after start, gives the address that was
        // bound.
        server.start(0);
        // The debug page's choice: the Test environment, whose address is this server.
        ServiceManager.getInstance().getService(app, EnvService.class).setCurrentEnv(EnvService.CONFIG_TEST);
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_TEST, server.htwUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_TEST);
        ServiceManager.getInstance().getService(RuntimeEnvironment.getApplication(), EnvService.class)
                .setCurrentEnv(EnvService.CONFIG_ONLINE);
        server.stop();
        LoginFacade.loginOut();
    }

    @Test
    public void requestComesBackAsItsReplyClassOnTheMainThread() throws Exception {
        // One bike is about 0.0001 degree of latitude from the request point and the other 0.1
        // degree away, and only the near one is expected in the reply.
        BackendServer.Vehicle bike = server.addBike("L-near", 7, 31.2001, 121.4);
        server.addBike("L-far", 7, 31.3, 121.4);
        NearbyBikesReq req = new NearbyBikesReq();
        req.lat = 31.2;
        req.lng = 121.4;
        req.cityId = 7;

        Recorder<NearbyBikes> reply = new Recorder<>();
        HttpManager.getInstance().performRequest(req, reply);
        reply.await();

        assertTrue(reply.onMainThread);
        assertNull(reply.failMsg);
        assertEquals(1, reply.data.bikes.size());
        assertEquals(String.valueOf(bike.vehicleId), reply.data.bikes.get(0).id);
        // The latitude is compared within 1e-9, so the value comes back unchanged through the
        // reply class.
        assertEquals(31.2001, reply.data.bikes.get(0).lat, 1e-9);
    }

    @Test
    public void errorReplyReachesOnFailWithItsCodeAndMessage() throws Exception {
        // A signed-in user asks for an order the server does not have; the server's code and
        // message reach onFail unchanged, on the main thread.
        LoginFacade.login("13800000001", "token-http", "uid-http");
        OrderDetailReq req = new OrderDetailReq();
        req.orderId = 987654321L;

        Recorder<Order> reply = new Recorder<>();
        HttpManager.getInstance().performRequest(req, reply);
        reply.await();

        assertTrue(reply.onMainThread);
        assertNull(reply.data);
        assertEquals(BackendServer.HTW_ORDER_NOT_FOUND, reply.failCode);
        assertEquals("Order not found", reply.failMsg);
    }

    @Test
    public void expiredSignInIsHandledByErrorHandlerNotTheCallback() throws Exception {
        LoginFacade.login("13800000002", "token-expired", "uid-expired");
        server.htwUser("token-expired").tokenExpired = true;
        OrderDetailReq req = new OrderDetailReq();
        req.orderId = 1L;

        Recorder<Order> reply = new Recorder<>();
        HttpManager.getInstance().performRequest(req, reply);
        // Polls for up to about 5 s for LoginFacade to report the user logged out, idling the
        // looper each time.
        for (int i = 0; i < 50 && LoginFacade.isLoginNow(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertFalse(LoginFacade.isLoginNow());
        // One more idle runs anything still posted, so a late callback would be recorded before
        // called is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(reply.called);
    }

    @Test
    public void serverTimeErrorResetsTheClockOffsetSoTheNextRequestGoesThrough() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StorageService storage = ServiceManager.getInstance().getService(app, StorageService.class);
        // A stale offset puts the request's timestamp an hour off the server's clock.
        storage.putLong(Constant.KEY_TIME_DIFF, 3600 * 1000L);
        NearbyBikesReq req = new NearbyBikesReq();

        Recorder<NearbyBikes> first = new Recorder<>();
        HttpManager.getInstance().performRequest(req, first);
        // The test polls for the server error toast because the caller is never told.
        for (int i = 0; i < 50 && !ShadowToast.showedToast(app.getString(R.string.bh_server_error)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        // ErrorHandlerImpl took the server's time from the reply; the caller hears nothing.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bh_server_error)));
        assertFalse(first.called);
        // The corrected offset lies within MAX_CLOCK_SKEW_MS, so the same req sent again passes
        // the server's time check.
        assertTrue(Math.abs(storage.getLong(Constant.KEY_TIME_DIFF, -1)) < BackendServer.MAX_CLOCK_SKEW_MS);

        Recorder<NearbyBikes> second = new Recorder<>();
        HttpManager.getInstance().performRequest(req, second);
        second.await();
        assertNull(second.failMsg);
        // The storage outlives the test, so the offset is reset to 0.
        storage.putLong(Constant.KEY_TIME_DIFF, 0);
    }

    /**
     * The poll loops read called, so it is volatile and is set last, after the other fields are
     * written.
     */
    private static class Recorder<T> implements HttpCallback<T> {
        volatile boolean called;
        boolean onMainThread;
        T data;
        int failCode;
        String failMsg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done();
        }

        @Override
        public void onFail(int code, String msg) {
            failCode = code;
            failMsg = msg;
            done();
        }

        private void done() {
            // This is checked at delivery, so it is true only when idleMainLooper runs the
            // callback on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            called = true;
        }

        /** Runs the main looper until a reply is delivered (at most 5 s). */
        void await() throws InterruptedException {
            for (int i = 0; i < 50 && !called; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue("no reply", called);
        }
    }
}
