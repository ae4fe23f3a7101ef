/** Stand-in for the host SDK's LocateKeeper (com.didi.sdk.map), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.map;

public interface LocateKeeper {
}
