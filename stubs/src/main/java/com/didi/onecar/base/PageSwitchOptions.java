package com.didi.onecar.base;

/** Stand-in for the host app's page-switch options (host framework): the animation resources of a page switch. Not part of the plug-in. */
public class PageSwitchOptions {
    private int mEnterAnim;
    private int mExitAnim;
    private int mPopEnterAnim;
    private int mPopExitAnim;

    public PageSwitchOptions setEnterAnim(int anim) {
        mEnterAnim = anim;
        return this;
    }

    public PageSwitchOptions setExitAnim(int anim) {
        mExitAnim = anim;
        return this;
    }

    public PageSwitchOptions setPopEnterAnim(int anim) {
        mPopEnterAnim = anim;
        return this;
    }

    public PageSwitchOptions setPopExitAnim(int anim) {
        mPopExitAnim = anim;
        return this;
    }

    public int getEnterAnim() {
        return mEnterAnim;
    }

    public int getExitAnim() {
        return mExitAnim;
    }

    public int getPopEnterAnim() {
        return mPopEnterAnim;
    }

    public int getPopExitAnim() {
        return mPopExitAnim;
    }
}
