package com.didi.onekeyshare.wrapper;

import com.didi.sdk.component.share.IShareViewAdapter;

/** Stand-in for a host one-key-share library share-panel adapter (host share service); not part of the plug-in. Registered in ServiceRegistry only. */
public class QQZoneShareViewAdapter implements IShareViewAdapter {
}
