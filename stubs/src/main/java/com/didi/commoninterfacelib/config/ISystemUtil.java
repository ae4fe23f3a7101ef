package com.didi.commoninterfacelib.config;

/** Stand-in for the host common-interface library's system utility (host framework); not part of the plug-in. Only a ServiceRegistry key. */
public interface ISystemUtil {
}
