package com.didi.onecar.component.lockscreen.base.model;

/**
 * Stand-in for the host app's map padding value (host framework); not part of the plug-in.
 * Every padding type of the host extends this one, so a padding published under one type is read
 * as another along the chain.
 */
public class Padding {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
