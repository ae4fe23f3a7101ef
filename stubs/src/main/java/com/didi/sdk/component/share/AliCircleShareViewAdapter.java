/** Stand-in for the host SDK's AliCircleShareViewAdapter (com.didi.sdk.component.share), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.component.share;

public class AliCircleShareViewAdapter implements IShareViewAdapter {
}
