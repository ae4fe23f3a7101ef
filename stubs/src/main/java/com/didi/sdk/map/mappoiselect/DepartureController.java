/** Stand-in for the host SDK's departure controller (com.didi.sdk.map.mappoiselect); not part of the plug-in. */
package com.didi.sdk.map.mappoiselect;

/** Whether the user has dragged the departure pin. */
public class DepartureController {

    private static volatile boolean hasDragged;

    public static void setHasDragged(boolean dragged) {
        hasDragged = dragged;
    }

    public static boolean hasDragged() {
        return hasDragged;
    }
}
