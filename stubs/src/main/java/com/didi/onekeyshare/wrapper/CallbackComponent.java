package com.didi.onekeyshare.wrapper;

import com.didi.onekeyshare.callback.ICallbackComponent;

/** Stand-in for the host one-key-share library's callback component (host share service); not part of the plug-in. Registered in ServiceRegistry only. */
public class CallbackComponent implements ICallbackComponent {
}
