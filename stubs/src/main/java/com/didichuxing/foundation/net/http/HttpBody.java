/** Stand-in for the host SDK's HTTP body (com.didichuxing.foundation.net.http); not part of the plug-in. */
package com.didichuxing.foundation.net.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/** A request or response body held in memory. */
public class HttpBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String contentType;
    private final byte[] bytes;

    protected HttpBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public static HttpBody newInstance(String contentType, String content) {
        return new HttpBody(contentType, content == null ? null : content.getBytes(UTF_8));
    }

    public static HttpBody newInstance(String contentType, byte[] content) {
        return new HttpBody(contentType, content);
    }

    public String getContentType() {
        return contentType;
    }

    /** A new stream over the body each call. */
    public InputStream getContent() {
        return new ByteArrayInputStream(bytes);
    }

    public long getContentLength() {
        return bytes.length;
    }

    /** The body bytes (not a copy). */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return new String(bytes, UTF_8);
    }
}
