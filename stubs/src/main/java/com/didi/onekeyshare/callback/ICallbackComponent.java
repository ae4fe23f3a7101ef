package com.didi.onekeyshare.callback;

/** Stand-in for the host one-key-share library's callback component (host share service); not part of the plug-in. Only a ServiceRegistry key. */
public interface ICallbackComponent {
}
