package com.didi.sdk.logging.file;

import java.io.File;

/**
 * <p> Rolls the active log file over when a new period starts or when the
 * file grows beyond the maximum size.
 */
public class SizeAndTimeBasedRollingPolicy extends AbstractRollingPolicy {

    public static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;
    /**
     * 1024 * 1024 * 9 = 9,437,184 bytes, which is nine default-size files.
     */
    public static final long DEFAULT_MAX_TOTAL_SIZE = 1024 * 1024 * 9;
    private InvocationGate invocationGate = new DefaultInvocationGate();
    private long overriddenTime = -1;

    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;

    private int fileCounter = 0;
    // end of the current period; 0 until it is first computed
    private long nextRollTime = 0;
    private final RollingCalendar rollingCalendar;
    private final RolloverHandler rolloverHandler;

    public SizeAndTimeBasedRollingPolicy() {
        // initially, dateInCurrentPeriod is set to the current time
        mDateInCurrentPeriod.setTime(getCurrentTime());
        String regex = Util.toRegexForFixedDate(mDateInCurrentPeriod);
        // Starts from the highest counter among today's existing files, so a restart continues
        // that numbering instead of reusing counter 0.
        initFileCounter(regex);
        rollingCalendar = new RollingCalendar();
        rolloverHandler = new RolloverHandler();
    }

    @Override
    public boolean isTriggeringEvent(
            File activeFile) {

        final long currentTime = getCurrentTime();
        boolean byPassWatcher = false;

        // The first call only computes the period end. It returns true, so a rollover happens on
        // the first check.
        if (nextRollTime == 0) { // first call
            updateNextRollTime();
            byPassWatcher = true;
        } else if (currentTime > nextRollTime) {
            // we step into a new period, reset counter
            fileCounter = 0;
            setDateInCurrentPeriod(currentTime);
            updateNextRollTime();
            byPassWatcher = true;
        } else if (invocationGate.isTooSoon(currentTime)) {
            return false;
        } else if (activeFile.length() > maxFileSize) {
            fileCounter++;
            byPassWatcher = true;
        }
        return byPassWatcher;

    }

    @Override
    public void rollover() {
        if (rolloverHandler != null) {
            rolloverHandler.rolloverSizeAndTime(mDateInCurrentPeriod);
        }
    }

    @Override
    public String getActiveFile() {
        return Util.getLogFilePath(mDateInCurrentPeriod, fileCounter);
    }

    /**
     * Get the current time. If an overridden time is set, that value is
     * returned instead of the system time.
     *
     * @return the current time in milliseconds
     */
    public long getCurrentTime() {

        // Any value of 0 or more replaces the system clock; -1 means the real time is used.
        if (overriddenTime >= 0) {
            return overriddenTime;
        }

        return System.currentTimeMillis();
    }


    private void updateNextRollTime() {
        nextRollTime = rollingCalendar
                .getNextTriggeringMillis(mDateInCurrentPeriod);
    }


    private void initFileCounter(final String refRegex) {

        File[] matchingFileArray = Util
                .filesInFolderMatchingStemRegex(
                        Util.getLogFileDirectory(),
                        refRegex);

        if ((matchingFileArray == null) || (matchingFileArray.length == 0)) {
            fileCounter = 0;
        } else {
            // Never reached with an empty array, where findHighestCounter would return
            // Integer.MIN_VALUE.
            fileCounter = Util.findHighestCounter(matchingFileArray, refRegex);
        }
    }
}
