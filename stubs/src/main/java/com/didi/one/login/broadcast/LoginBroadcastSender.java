package com.didi.one.login.broadcast;

/** Stand-in for the host passport SDK's login broadcasts (host sign-in service); not part of the plug-in. LoginFacade sends them. */
public class LoginBroadcastSender {
    public static final String ACTION_LOGIN_OUT = "com.didi.one.login.ACTION_LOGIN_OUT";
    public static final String ACTION_LOGIN_SUCCESS = "com.didi.one.login.ACTION_LOGIN_SUCCESS";
}
