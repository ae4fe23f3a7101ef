/** Stand-in for the host SDK's SchemeDispatcherHandler (com.didi.sdk.push), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.push;

import com.didi.sdk.app.ISchemeDispatcherHandler;

public class SchemeDispatcherHandler implements ISchemeDispatcherHandler {
}
