package com.didi.one.login.net;

/** Stand-in for the host passport SDK's environment switch (host sign-in service); not part of the plug-in. A setting; production (false) by default. */
public class LoginAPI {
    private static volatile boolean testNow;

    /** True when the host runs against its test environment. */
    public static boolean isTestNow() {
        return testNow;
    }
}
