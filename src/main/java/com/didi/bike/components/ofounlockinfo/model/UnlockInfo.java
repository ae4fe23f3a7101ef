/*
 * Plain holder for the title, unlock code, tip and unlocked label that the view renders.
 */
package com.didi.bike.components.ofounlockinfo.model;

public class UnlockInfo {
    public String title;
    public String unlockCode;
    public CharSequence unlockTip;
    public CharSequence unlockedLabel;
}
