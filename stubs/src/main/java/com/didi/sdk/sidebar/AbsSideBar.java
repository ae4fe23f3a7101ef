/** Stand-in for the host SDK's AbsSideBar (com.didi.sdk.sidebar), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.sidebar;

public abstract class AbsSideBar {
}
