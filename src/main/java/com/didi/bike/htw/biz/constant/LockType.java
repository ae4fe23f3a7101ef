/*
 * Int codes for the two lock kinds, compared as plain numbers.
 */
package com.didi.bike.htw.biz.constant;

public class LockType {
    public static final int BLUE_GOGO = 1;

    public static final int NOKE_LOCK = 2;
}
