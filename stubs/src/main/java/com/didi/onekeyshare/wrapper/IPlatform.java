package com.didi.onekeyshare.wrapper;

/** Stand-in for the host one-key-share library's share platform (host share service); not part of the plug-in. Only a ServiceRegistry key. */
public interface IPlatform {
}
