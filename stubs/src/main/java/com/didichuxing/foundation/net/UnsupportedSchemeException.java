/** Stand-in for the host SDK's scheme error (com.didichuxing.foundation.net); not part of the plug-in. */
package com.didichuxing.foundation.net;

/** No client is registered for a URL scheme. Unchecked. */
public class UnsupportedSchemeException extends RuntimeException {

    public UnsupportedSchemeException(String scheme) {
        super("Unsupported scheme: " + scheme);
    }
}
