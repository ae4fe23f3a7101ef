package com.didi.onekeyshare.wrapper;

/** Stand-in for a host one-key-share library platform (host share service); not part of the plug-in. Registered in ServiceRegistry only. */
public class FacebookPlatform implements IPlatform {
}
