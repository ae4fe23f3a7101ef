package com.didi.onecar.component.carsliding.model;

/** Stand-in for the host app's car sliding icon settings (host framework); not part of the plug-in. */
public class CarSlidingIconOption {
    public String iconUrl;
    public boolean useLocalIcon;
    public int iconResId;
    public boolean visible;
    public boolean animated;
}
