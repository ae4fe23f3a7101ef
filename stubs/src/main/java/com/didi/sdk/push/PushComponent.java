/** Stand-in for the host SDK's PushComponent (com.didi.sdk.push), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.push;

import com.didi.sdk.component.protocol.IPushComponent;

public class PushComponent implements IPushComponent {
}
