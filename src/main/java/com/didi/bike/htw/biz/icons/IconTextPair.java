/*
 * Plain pair of public fields, drawalbe and title, set and read directly.
 */
package com.didi.bike.htw.biz.icons;

import android.graphics.drawable.Drawable;

/**
 * An icon and its title, as ScannerIconLoadTask loads them.
 */
public class IconTextPair {
    public Drawable drawalbe;
    public String title;
}
