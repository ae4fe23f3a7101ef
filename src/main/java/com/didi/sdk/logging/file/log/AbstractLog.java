/*
 * Base log entry: holds a level and logger, renders itself to text.
 */
package com.didi.sdk.logging.file.log;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

public abstract class AbstractLog {

    protected Level logLevel;

    protected AbstractLogger logger;

    public abstract String formatLog();

}
