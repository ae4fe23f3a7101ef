/** Stand-in for the host SDK's deserializer type (com.didichuxing.foundation.io); not part of the plug-in. */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/** Turns a response body into a value; named by {@code @Deserialization} on an RPC method. */
public interface Deserializer<T> {

    T deserialize(InputStream in) throws IOException;
}
