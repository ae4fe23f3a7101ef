/*
 * Rolling-policy contract used by FileLogWriter before each record. The writer asks whether the
 * active file must roll, calls rollover if so, then asks again for the active file name to write
 * into.
 */
package com.didi.sdk.logging.file;

import java.io.File;
import java.util.Date;

/**
 * Decides which file the log goes to and when it rolls over.
 */
public abstract class AbstractRollingPolicy {

    protected Date mDateInCurrentPeriod = new Date();

    protected void setDateInCurrentPeriod(long now) {
        // Updates the one shared Date in place instead of allocating a new Date for each period.
        mDateInCurrentPeriod.setTime(now);
    }

    public abstract boolean isTriggeringEvent(File activeFile);

    public abstract void rollover();

    public abstract String getActiveFile();
}
