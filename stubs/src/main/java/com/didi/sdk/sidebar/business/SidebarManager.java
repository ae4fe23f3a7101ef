/** Stand-in for the host SDK's side bar manager (com.didi.sdk.sidebar.business); not part of the plug-in. */
package com.didi.sdk.sidebar.business;

public class SidebarManager {

    /** Local broadcast action sent when the side bar opens or closes. */
    public static final String KEY_SIDE_BAR_SIDERBAR_STAT = "com.didi.sdk.sidebar.KEY_SIDE_BAR_SIDERBAR_STAT";
}
