package com.didi.onecar.utils;

/** Stand-in for the host app's OperationSwitch (host utility); not part of the plug-in.  */
public class OperationSwitch {
    public static boolean isOperationDisabled() {
        return false;
    }
}
