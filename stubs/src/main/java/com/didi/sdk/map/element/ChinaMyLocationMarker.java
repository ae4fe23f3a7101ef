/** Stand-in for the host SDK's ChinaMyLocationMarker (com.didi.sdk.map.element), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.map.element;

public class ChinaMyLocationMarker extends MyLocationMarker {
}
