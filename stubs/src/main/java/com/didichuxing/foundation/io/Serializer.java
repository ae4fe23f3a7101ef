/** Stand-in for the host SDK's serializer type (com.didichuxing.foundation.io); not part of the plug-in. */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/** Turns a request value into a body; named by {@code @Serialization} on an RPC method. */
public interface Serializer<T> {

    InputStream serialize(T value) throws IOException;
}
