/** Stand-in for the host SDK's INationTypeComponent (com.didi.sdk.nation), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.nation;

public interface INationTypeComponent {
}
