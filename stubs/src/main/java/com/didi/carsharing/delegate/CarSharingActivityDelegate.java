package com.didi.carsharing.delegate;

import com.didi.sdk.app.delegate.ActivityDelegate;

/** Stand-in for the host's car-sharing activity delegate (another host business); not part of the plug-in. Registered in ServiceRegistry only. */
public class CarSharingActivityDelegate extends ActivityDelegate {
}
