/** Stand-in for the host SDK's ISchemeDispatcherHandler (com.didi.sdk.app), only a key in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app;

public interface ISchemeDispatcherHandler {
}
