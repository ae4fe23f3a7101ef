package com.didi.beatles.im.api.url;

/** Stand-in for the host IM library's base URL provider (host framework); not part of the plug-in. Only a ServiceRegistry key. */
public interface IMBaseUrl {
}
