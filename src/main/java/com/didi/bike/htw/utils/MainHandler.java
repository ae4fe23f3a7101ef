/*
 * Binds to the main looper in its constructor, so it can be created from any thread.
 */
package com.didi.bike.htw.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper, so posted tasks run on the UI thread.
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
