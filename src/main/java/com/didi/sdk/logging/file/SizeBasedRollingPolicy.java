/*
 * Rolls the log file by size alone. Calls pass an invocation gate that lets only some checks reach
 * the file. On each check, a file longer than maxFileSize bumps fileCounter, which getActiveFile
 * turns into the next file name for the unchanged period date. At construction, fileCounter
 * resumes from the highest counter among existing files for that date, or 0 if there are none.
 */
package com.didi.sdk.logging.file;

import java.io.File;

public class SizeBasedRollingPolicy extends AbstractRollingPolicy {

    public static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;

    long maxFileSize = DEFAULT_MAX_FILE_SIZE;

    int fileCounter = 0;

    InvocationGate invocationGate = new DefaultInvocationGate();
    private final RolloverHandler rolloverHandler;

    public SizeBasedRollingPolicy() {
        String regex = Util.toRegexForFixedDate(mDateInCurrentPeriod);
        initFileCounter(regex);
        rolloverHandler = new RolloverHandler();
    }

    private void initFileCounter(final String refRegex) {

        File[] matchingFileArray = Util
                .filesInFolderMatchingStemRegex(
                        Util.getLogFileDirectory(),
                        refRegex);

        if ((matchingFileArray == null) || (matchingFileArray.length == 0)) {
            fileCounter = 0;
        } else {
            fileCounter = Util.findHighestCounter(matchingFileArray,
                    refRegex);
        }
    }

    @Override
    public boolean isTriggeringEvent(File activeFile) {
        long currentTime = System.currentTimeMillis();
        // Most calls return false here without reading the file length.
        if (invocationGate.isTooSoon(currentTime)) {
            return false;
        }

        if (activeFile.length() > maxFileSize) {
            // For example, with the 1 MiB default, a 1,048,577-byte file moves the counter from 3
            // to 4.
            fileCounter++;
            return true;
        }
        return false;
    }

    @Override
    public String getActiveFile() {
        return Util.getLogFilePath(mDateInCurrentPeriod, fileCounter);
    }

    @Override
    public void rollover() {
        if (rolloverHandler != null) {
            rolloverHandler.rolloverSize(mDateInCurrentPeriod);
        }
    }
}
