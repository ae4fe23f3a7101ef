/*
 * Tests HttpServiceImpl against a JDK HttpServer on the loopback address and a free port. Its
 * /echo handler answers with the method, Content-Type, appKey header and body, joined by spaces.
 * Each test gets a fresh service from ServiceManager, sends to the echo URL and waits on Reply's
 * latch for either callback, then matches the reply string by its prefix or suffix. The failure
 * test uses a port that was bound and released just before, so nothing is listening on it.
 */
package com.didi.bike.htw.baseserviceimpl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.http.Callback;
import com.didi.bike.htw.baseservice.http.HttpService;
import com.didi.ofo.plugin.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's HttpService, as ServiceManager finds it, against a server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceImplTest {
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Echoes method, content type, the appKey header and the body of each request.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Reads the body to EOF in 1 KB chunks, and a missing header prints as null; for example,
        // no appKey and the body {} end the reply with " null {}".
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("appKey") + " " + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not characters, so it matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestReachesLoopbackServerAndReplyComesBack() throws Exception {
        HttpService service = ServiceManager.getInstance().getNewService(context, HttpService.class);
        assertTrue(service instanceof HttpServiceImpl);

        Reply reply = new Reply();
        // appKey k1 reaches the server through the single header pair, and the body is sent as
        // given.
        service.performHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", "{\"a\":1}",
                Collections.singletonList(Pair.create("appKey", "k1")), reply);

        assertTrue(reply.done.await(10, TimeUnit.SECONDS));
        assertNull(reply.fail);
        // The reply is passed as the assertion message so that a failure shows all of it.
        assertTrue(reply.success, reply.success.startsWith("POST application/json"));
        assertTrue(reply.success, reply.success.endsWith(" k1 {\"a\":1}"));
    }

    @Test
    public void nullBodyIsSentAsEmptyJsonObject() throws Exception {
        HttpService service = ServiceManager.getInstance().getNewService(context, HttpService.class);
        Reply reply = new Reply();
        service.performHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", null, null, reply);

        assertTrue(reply.done.await(10, TimeUnit.SECONDS));
        // With a null body and null headers, the service still sends {} as the body and no appKey.
        assertTrue(reply.success, reply.success.endsWith(" null {}"));
    }

    @Test
    public void failedRequestReachesOnFail() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port that was just free, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        HttpService service = ServiceManager.getInstance().getNewService(context, HttpService.class);
        Reply reply = new Reply();
        service.performHttpRequest("http://127.0.0.1:" + closedPort + "/echo", "{}", null, reply);

        assertTrue(reply.done.await(10, TimeUnit.SECONDS));
        assertNull(reply.success);
        // onFail receives the ofo_param_illegal string and not the text of the network error.
        assertEquals(context.getString(R.string.ofo_param_illegal), reply.fail);
    }

    /**
     * The callback may run on a thread other than the test's, so the fields are volatile and are
     * written before the latch is released.
     */
    private static class Reply implements Callback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String success;
        volatile String fail;

        @Override
        public void onSuccess(String response) {
            success = response;
            done.countDown();
        }

        @Override
        public void onFail(String errorMsg) {
            fail = errorMsg;
            done.countDown();
        }
    }
}
