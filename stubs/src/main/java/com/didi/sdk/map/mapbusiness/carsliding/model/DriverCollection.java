/** Stand-in for the host SDK's car-sliding vehicle list (com.didi.sdk.map.mapbusiness.carsliding.model); not part of the plug-in. */
package com.didi.sdk.map.mapbusiness.carsliding.model;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<Driver> {
}
