/** Stand-in for the host SDK's walking-line kind (com.didi.sdk.map.walknavi); not part of the plug-in. */
package com.didi.sdk.map.walknavi;

/** How a walking route is drawn. */
public enum WalkNaviLineType {
    NORMAL,
    DOTTED
}
