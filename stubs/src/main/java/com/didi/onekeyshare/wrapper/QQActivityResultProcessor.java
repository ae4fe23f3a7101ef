package com.didi.onekeyshare.wrapper;

import com.didi.sdk.component.share.IActivityResultProcessor;

/** Stand-in for the host one-key-share library's QQ result processor (host share service); not part of the plug-in. Registered in ServiceRegistry only. */
public class QQActivityResultProcessor implements IActivityResultProcessor {
}
