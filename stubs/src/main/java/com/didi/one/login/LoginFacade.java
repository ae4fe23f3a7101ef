package com.didi.one.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.one.login.api.listener.OttListener;
import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.store.LoginListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host passport SDK (host sign-in service); not part of the plug-in. Logged out
 * by default; logged in only by a login(..) call made by a test or an example, which tells the
 * listeners (and, given a Context, broadcasts ACTION_LOGIN_SUCCESS). There is no login page or
 * passport server: go2LoginActivity only records the request, cancellationAccount does nothing, and getOtt
 * answers the ticket a test set with setOtt.
 */
public class LoginFacade {
    private static final List<LoginListeners.LoginListener> listeners = new CopyOnWriteArrayList<>();
    private static final List<Bundle> loginPageRequests = new ArrayList<>();
    private static volatile boolean loggedIn;
    private static volatile String phone;
    private static volatile String token;
    private static volatile String uid;
    private static volatile String ott;
    private static Context appContext;

    /** Logs in and tells the listeners (onSucc). */
    public static void login(String phone, String token, String uid) {
        LoginFacade.phone = phone;
        LoginFacade.token = token;
        LoginFacade.uid = uid;
        loggedIn = true;
        for (LoginListeners.LoginListener l : listeners) {
            l.onSucc();
        }
    }

    /** As login(phone, token, uid), then broadcasts ACTION_LOGIN_SUCCESS to this app; loginOut will broadcast too. */
    public static void login(Context context, String phone, String token, String uid) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        login(phone, token, uid);
        broadcast(LoginBroadcastSender.ACTION_LOGIN_SUCCESS);
    }

    /** Logs out (token expired or user's choice) and, if a login was given a Context, broadcasts ACTION_LOGIN_OUT. */
    public static void loginOut() {
        loggedIn = false;
        phone = null;
        token = null;
        uid = null;
        ott = null;
        broadcast(LoginBroadcastSender.ACTION_LOGIN_OUT);
    }

    private static void broadcast(String action) {
        if (appContext != null) {
            appContext.sendBroadcast(new Intent(action).setPackage(appContext.getPackageName()));
        }
    }

    public static boolean isLoginNow() {
        return loggedIn;
    }

    /** Null when logged out. */
    public static String getToken() {
        return token;
    }

    public static String getPhone() {
        return phone;
    }

    public static String getUid() {
        return uid;
    }

    public static void addLoginListener(LoginListeners.LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLoginListener(LoginListeners.LoginListener listener) {
        listeners.remove(listener);
    }

    /** Sets the one-time ticket the passport server would issue next (a test's setting). */
    public static void setOtt(String ticket) {
        ott = ticket;
    }

    /** Answers the ticket set with setOtt; fails when logged out or none is set. */
    public static void getOtt(OttListener<String> listener) {
        String ticket = ott;
        if (!loggedIn) {
            listener.onFail(new IllegalStateException("not logged in"));
        } else if (ticket == null) {
            listener.onFail(new IllegalStateException("no one-time ticket available"));
        } else {
            listener.onSuccess(ticket);
        }
    }

    /** The host would open its login page; here the request (its extras) is recorded. */
    public static void go2LoginActivity(Context context, String packageName, Bundle extras) {
        synchronized (loginPageRequests) {
            loginPageRequests.add(extras);
        }
    }

    /** The extras of each login-page request, in order. */
    public static List<Bundle> getLoginPageRequests() {
        synchronized (loginPageRequests) {
            return new ArrayList<>(loginPageRequests);
        }
    }

    /** The host would open its account deletion flow; here the request is counted. */
    public static void cancellationAccount(Context context) {
    }
}
