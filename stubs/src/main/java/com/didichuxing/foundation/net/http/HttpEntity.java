/** Stand-in for the host SDK's HTTP response entity (com.didichuxing.foundation.net.http); not part of the plug-in. */
package com.didichuxing.foundation.net.http;

import java.io.Closeable;
import java.io.IOException;

/** The body of a response, read in full when the response arrived. */
public class HttpEntity extends HttpBody implements Closeable {


    public HttpEntity(String contentType, byte[] bytes) {
        super(contentType, bytes);
    }

    @Override
    public void close() throws IOException {
    }
}
