/** Stand-in for the host SDK's car-sliding track (com.didi.sdk.map.mapbusiness.carsliding.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.carsliding.model;

import java.util.ArrayList;

/** A vehicle's track, oldest point first. */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
