package com.didi.commoninterfacelib.web;

/** Stand-in for the host common-interface library's web page proxy base (host framework); not part of the plug-in. Only a ServiceRegistry key. */
public abstract class AbsPlatformWebPageProxy {
}
