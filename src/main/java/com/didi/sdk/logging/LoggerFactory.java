/*
 * Static entry point that passes every getLogger call to the LoggerBinder singleton. The private
 * constructor keeps it from being instantiated.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.impl.LoggerBinder;

/**
 * Gives loggers through the bound implementation.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return LoggerBinder.getInstance().getLogger(name);
    }
}
