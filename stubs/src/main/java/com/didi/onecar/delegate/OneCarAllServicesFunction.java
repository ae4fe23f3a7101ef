package com.didi.onecar.delegate;

import com.didi.sdk.app.delegate.AllServicesFunction;

/** Stand-in for the host app's OneCarAllServicesFunction (registered in the plug-in's ServiceRegistry table only); not part of the plug-in. */
public class OneCarAllServicesFunction extends AllServicesFunction {
}
