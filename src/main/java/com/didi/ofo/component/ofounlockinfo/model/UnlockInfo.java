package com.didi.ofo.component.ofounlockinfo.model;

/**
 * Mutable holder for the fields the unlock-info card displays.
 */
public class UnlockInfo {
    public String title;
    public String unlockCode;
    public CharSequence unlockTip;
    public CharSequence unlockedLabel;
}
