package com.didi.commoninterfacelib.web;

/** Stand-in for the host common-interface library's web page action register (host framework); not part of the plug-in. Only a ServiceRegistry key. */
public interface IPlatformWebPageActionRegister {
}
