/*
 * Process-wide singleton, created lazily through the holder class, that supplies INFO as the
 * default level and a new FileLogger for each requested tag.
 */
package com.didi.sdk.logging.impl;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.file.FileLogger;

public class LoggerBinder {

    private static final class SingletonHolder {
        private static final LoggerBinder INSTANCE = new LoggerBinder();
    }

    public static LoggerBinder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Level getDefaultLevel() {
        return Level.INFO;
    }

    public Logger getLogger(String tag) {
        return new FileLogger(tag);
    }
}
