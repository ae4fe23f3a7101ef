package com.didi.onecar.component.driveroute;

/** Stand-in for the host app's plain drive route component (given for "drive_route" when no plug-in answers); not part of the plug-in. */
public class DriveRouteComponent extends AbsDriveRouteComponent {
}
