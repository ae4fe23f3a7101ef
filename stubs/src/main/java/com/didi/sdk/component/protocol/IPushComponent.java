/** Stand-in for the host SDK's IPushComponent (com.didi.sdk.component.protocol), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.component.protocol;

public interface IPushComponent {
}
