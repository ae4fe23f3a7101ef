/** Stand-in for the host SDK's HTTP client (com.didichuxing.foundation.net.rpc.http); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A small HTTP client over {@link HttpURLConnection}: runs its interceptors, sends the request
 * and reads the whole reply. Settings are fixed per client; {@link #newBuilder()} derives another
 * client. A DNS resolver, when set, is used for plain-http hosts (the request goes to the first
 * address it gives, with the original Host header).
 */
public class HttpRpcClient extends RpcClient<HttpRpcRequest, HttpRpcResponse> {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpRpc-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final List<RpcInterceptor> interceptors;
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final DnsResolver dnsResolver;
    private final Set<HttpRpc> running = Collections.newSetFromMap(new WeakHashMap<HttpRpc, Boolean>());

    public HttpRpcClient() {
        this(new Builder());
    }

    HttpRpcClient(Builder b) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<RpcInterceptor>(b.interceptors));
        this.connectTimeout = b.connectTimeout;
        this.readTimeout = b.readTimeout;
        this.writeTimeout = b.writeTimeout;
        this.sslSocketFactory = b.sslSocketFactory;
        this.hostnameVerifier = b.hostnameVerifier;
        this.dnsResolver = b.dnsResolver;
    }

    @Override
    public Builder newBuilder() {
        Builder b = new Builder();
        b.interceptors.addAll(interceptors);
        b.connectTimeout = connectTimeout;
        b.readTimeout = readTimeout;
        b.writeTimeout = writeTimeout;
        b.sslSocketFactory = sslSocketFactory;
        b.hostnameVerifier = hostnameVerifier;
        b.dnsResolver = dnsResolver;
        return b;
    }

    @Override
    public HttpRpcRequest.Builder newRequestBuilder() {
        return new HttpRpcRequest.Builder().setRpcClient(this);
    }

    @Override
    public HttpRpc newRpc(RpcRequest request) {
        return new HttpRpc(this, (HttpRpcRequest) request);
    }

    @Override
    public void cancel(Object tag) {
        List<HttpRpc> calls;
        synchronized (running) {
            calls = new ArrayList<HttpRpc>(running);
        }
        for (HttpRpc call : calls) {
            if (call == tag) {
                call.cancel();
            }
        }
    }

    public List<RpcInterceptor> getInterceptors() {
        return interceptors;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    void started(HttpRpc call) {
        synchronized (running) {
            running.add(call);
        }
    }

    void finished(HttpRpc call) {
        synchronized (running) {
            running.remove(call);
        }
    }

    /** The last step of the chain: one exchange over HttpURLConnection. */
    HttpRpcResponse send(HttpRpcRequest request, HttpRpc call) throws IOException {
        URL url = new URL(request.getUrl());
        String hostHeader = null;
        if (dnsResolver != null && "http".equalsIgnoreCase(url.getProtocol())) {
            List<InetAddress> addresses = dnsResolver.resolve(url.getHost());
            if (addresses != null && !addresses.isEmpty()) {
                hostHeader = url.getPort() < 0 ? url.getHost() : url.getHost() + ":" + url.getPort();
                url = new URL(url.getProtocol(), addresses.get(0).getHostAddress(), url.getPort(), url.getFile());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        call.connection = conn;
        try {
            conn.setConnectTimeout(millis(connectTimeout));
            conn.setReadTimeout(millis(Math.max(readTimeout, writeTimeout)));
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
            }
            conn.setRequestMethod(request.getMethod());
            if (hostHeader != null) {
                conn.setRequestProperty("Host", hostHeader);
            }
            for (HttpHeader h : request.getHeaders()) {
                conn.addRequestProperty(h.getName(), h.getValue());
            }
            if (request.getEntity() != null && !"GET".equals(request.getMethod())) {
                byte[] body = request.getEntity().getBytes();
                if (request.getHeader("Content-Type") == null && request.getEntity().getContentType() != null) {
                    conn.setRequestProperty("Content-Type", request.getEntity().getContentType() + "; charset=utf-8");
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = readAll(in);
            List<HttpHeader> headers = new ArrayList<HttpHeader>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                for (String v : e.getValue()) {
                    headers.add(new SimpleHttpHeader(e.getKey(), v));
                }
            }
            return new HttpRpcResponse(request, status, conn.getResponseMessage(), headers,
                    new HttpEntity(conn.getContentType(), bytes));
        } finally {
            conn.disconnect();
            call.connection = null;
        }
    }

    private static int millis(long value) {
        return value <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static class Builder implements RpcClient.Builder {
        final List<RpcInterceptor> interceptors = new ArrayList<RpcInterceptor>();
        long connectTimeout = 10000;
        long readTimeout = 10000;
        long writeTimeout = 10000;
        SSLSocketFactory sslSocketFactory;
        HostnameVerifier hostnameVerifier;
        DnsResolver dnsResolver;

        public Builder() {
        }

        @Override
        public Builder addInterceptor(RpcInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public Builder setConnectTimeout(long millis) {
            connectTimeout = millis;
            return this;
        }

        @Override
        public Builder setReadTimeout(long millis) {
            readTimeout = millis;
            return this;
        }

        @Override
        public Builder setWriteTimeout(long millis) {
            writeTimeout = millis;
            return this;
        }

        @Override
        public Builder setSSLSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        @Override
        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        @Override
        public Builder setDnsResolver(DnsResolver resolver) {
            dnsResolver = resolver;
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(this);
        }
    }
}
