package com.didi.one.login.store;

/** Stand-in for the host passport SDK's listener types (host sign-in service); not part of the plug-in. */
public class LoginListeners {

    /** Told when a login succeeds or fails. */
    public interface LoginListener {
        void onSucc();

        void onFail();
    }
}
