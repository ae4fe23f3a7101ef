/*
 * Checks the base services from ServiceManager by having each do real work. Storage keeps a value
 * across a cleared manager, and switching the environment moves HttpManager requests between two
 * local BackendServers. An HttpService-loaded proxy answers Object methods, LogHelper.e writes to
 * the log file, and sharing goes through the WXAPIFactory request recorder. ServiceManager state,
 * the host system properties and the recorded share requests outlive a single test, so tearDown
 * resets them and stops every server that server() started.
 */
package com.didi.bike.htw.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.bike.htw.baseservice.http.RequestService;
import com.didi.bike.htw.baseservice.share.IPlatformShareCallback;
import com.didi.bike.htw.baseservice.share.ShareContent;
import com.didi.bike.htw.baseservice.share.ShareInfo;
import com.didi.bike.htw.baseservice.share.ShareService;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.baseserviceimpl.share.ErrorCode;
import com.didi.bike.htw.data.home.NearbyBikes;
import com.didi.bike.htw.data.home.NearbyBikesReq;
import com.didi.bike.htw.data.http.BaseHostProvider;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.sdk.logging.file.Util;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.HostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The bike base services as the plug-in gets them from ServiceManager (or its SPI loader), doing their work. */
@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest {
    /**
     * Every server started by server() is kept here so tearDown can stop all of them.
     */
    private final List<BackendServer> servers = new ArrayList<>();

    @After
    public void tearDown() {
        // ServiceManager is a singleton that keeps the environment choice, so it is set back to
        // online here.
        ServiceManager.getInstance().getService(RuntimeEnvironment.getApplication(), EnvService.class).setCurrentEnv(EnvService.CONFIG_ONLINE);
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_TEST);
        System.clearProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + EnvService.CONFIG_STABLE);
        for (BackendServer server : servers) {
            server.stop();
        }
        WXAPIFactory.clear();
    }

    @Test
    public void storedValueReadsBackAndEnvSwitchMovesRequestsToThatHost() throws Exception {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ServiceManager manager = ServiceManager.getInstance();
        // Robolectric makes a new application per test; drop services bound to an earlier one.
        manager.clear();
        manager.getService(activity, StorageService.class).putString("key_show_guide", "shown");
        // Clearing again before the read forces a new StorageService, so "shown" must come from
        // storage and not from an object still in memory.
        manager.clear();
        assertEquals("shown", manager.getService(activity, StorageService.class).getString("key_show_guide", null));

        BackendServer test = server(EnvService.CONFIG_TEST);
        BackendServer stable = server(EnvService.CONFIG_STABLE);
        EnvService env = manager.getService(activity, EnvService.class);
        env.setCurrentEnv(EnvService.CONFIG_TEST);
        // request() waits for its reply before the environment changes, so each server receives
        // exactly one request.
        request();
        env.setCurrentEnv(EnvService.CONFIG_STABLE);
        request();

        assertEquals(1, test.requests().size());
        assertEquals(1, stable.requests().size());
        assertTrue(stable.requests().get(0), stable.requests().get(0).contains("api=htw.l.nearbyVehicles"));

        // A service interface loaded through HttpService answers Object's methods itself.
        Object loaded = manager.getService(activity, HttpService.class).loadService(new RequestService<Rpc>() {
            @Override
            public String getUrl() {
                return stable.htwUrl();
            }

            @Override
            public Class<Rpc> getService() {
                return Rpc.class;
            }
        });
        assertEquals("Proxy for " + Rpc.class.getName(), loaded.toString());
        assertEquals(loaded.hashCode(), loaded.hashCode());
    }

    /**
     * An empty interface extending RpcService is enough for loadService to build a proxy.
     */
    interface Rpc extends RpcService {
    }

    @Test
    public void errorWithThrowableLandsInTheLogFile() throws Exception {
        // Earlier log files are deleted so that logged() can only find a line this test wrote.
        for (File old : Util.getLogFileDirectory().listFiles()) {
            old.delete();
        }
        // Release build: LogServiceImpl sends loge(tag, msg, throwable) to the file logger.
        LogHelper.e("BikeUnlock", "lock did not open", new IllegalStateException("timeout"));

        // Only the level, the tag and the message are matched, not the throwable's text.
        String line = "INFO [didibike] - BikeUnlock - lock did not open\n";
        // The line may appear after e returns, so the file is polled up to 100 times at 50 ms,
        // about 5 s.
        for (int i = 0; i < 100 && !logged(line); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged(line));
    }

    @Test
    public void shareReachesWechatWithTheTextAndLinkOrReportsAnUnknownPlatform() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShareService share = ServiceManager.getInstance().getNewService(activity, ShareService.class);
        ShareContent content = new ShareContent();
        content.title = "Ride free today";
        content.content = "Your first ride is on us";
        content.url = "https://bike.example/invite?u=7";
        // It starts at 1, and onError overwrites it, so an unchanged value shows that the share
        // reported no error.
        int[] error = {1};
        IPlatformShareCallback callback = new IPlatformShareCallback() {
            @Override
            public void onError(int errCode) {
                error[0] = errCode;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
            }
        };

        // WechatMoments maps to the timeline scene, and the title, content and url become the
        // message's title, description and webpage url.
        share.showShare(activity, new ShareInfo(0, 0, "WechatMoments", content), callback);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("Ride free today", req.message.title);
        assertEquals("Your first ride is on us", req.message.description);
        assertEquals("https://bike.example/invite?u=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(1, error[0]);

        // An unknown platform name reports ERR_COMM and sends nothing, so the recorded count stays
        // at 1.
        share.showShare(activity, new ShareInfo(0, 0, "QQ", content), callback);
        assertEquals(ErrorCode.ERR_COMM, error[0]);
        assertEquals(1, WXAPIFactory.getSentRequests().size());
    }

    /**
     * Starts a server on a free port and names it as the given environment's host through the
     * BaseHostProvider property.
     */
    private BackendServer server(String env) throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        servers.add(server);
        System.setProperty(BaseHostProvider.HOST_PROPERTY_PREFIX + env, server.htwUrl());
        return server;
    }

    /**
     * Sends one nearby-bikes request and idles the main looper up to 50 times at 100 ms until
     * either callback runs; both count, since the caller only counts requests at the server.
     */
    private static void request() throws Exception {
        final boolean[] done = {false};
        NearbyBikesReq req = new NearbyBikesReq();
        req.lat = 31.2;
        req.lng = 121.4;
        req.cityId = 7;
        HttpManager.getInstance().performRequest(req, new HttpCallback<NearbyBikes>() {
            @Override
            public void onSuccess(NearbyBikes data) {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 50 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("no reply", done[0]);
    }

    /**
     * Reads each log file whole as UTF-8 and reports whether any of them contains the line.
     */
    private static boolean logged(String line) throws Exception {
        for (File file : Util.getLogFileDirectory().listFiles()) {
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(line)) {
                return true;
            }
        }
        return false;
    }
}
