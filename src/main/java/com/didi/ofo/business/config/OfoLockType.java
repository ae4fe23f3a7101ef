/*
 * Integer lock type codes; the values 1, 2 and 5 are not contiguous.
 */
package com.didi.ofo.business.config;

/**
 * Constant
 */
public class OfoLockType {

    public static final int LOCK_TYPE_MECHANICS = 1;

    public static final int LOCK_TYPE_OFF_LINE = 2;

    public static final int LOCK_TYPE_URANUS = 5;

}
