package com.didi.onecar.component.carsliding.model;

/** Stand-in for the host app's car sliding render settings (host framework); not part of the plug-in. */
public class CarSlidingRenderConfig {
    public String iconUrl;
    public boolean updateIconFromRemote;
    public int iconResId;
    public boolean smoothSliding;
    public boolean showInfoWindow;
}
