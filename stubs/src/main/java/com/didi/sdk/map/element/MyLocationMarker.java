/** Stand-in for the host SDK's MyLocationMarker (com.didi.sdk.map.element), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.map.element;

public class MyLocationMarker {
}
