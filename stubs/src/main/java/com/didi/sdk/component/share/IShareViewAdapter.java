/** Stand-in for the host SDK's IShareViewAdapter (com.didi.sdk.component.share), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.component.share;

public interface IShareViewAdapter {
}
