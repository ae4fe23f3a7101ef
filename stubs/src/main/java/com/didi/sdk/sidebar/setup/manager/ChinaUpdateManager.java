/** Stand-in for the host SDK's ChinaUpdateManager (com.didi.sdk.sidebar.setup.manager), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.sidebar.setup.manager;

public class ChinaUpdateManager extends UpdateManager {
}
