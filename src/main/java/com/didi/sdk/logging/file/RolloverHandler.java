/*
 * Trims the log folder when the log rolls over. Both public methods ignore their date and do the
 * same thing: sort the matching log files newest first, add up their sizes, and delete every file
 * from the point the running total passes DEFAULT_MAX_TOTAL_SIZE.
 */
package com.didi.sdk.logging.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Housekeeping when the log rolls over: the active file name already moves on (date and
 * counter), so only the oldest log files beyond the total size cap are deleted.
 */
public class RolloverHandler {

    public void rolloverSize(Date date) {
        deleteOldest(SizeAndTimeBasedRollingPolicy.DEFAULT_MAX_TOTAL_SIZE);
    }

    public void rolloverSizeAndTime(Date date) {
        deleteOldest(SizeAndTimeBasedRollingPolicy.DEFAULT_MAX_TOTAL_SIZE);
    }

    private void deleteOldest(long maxTotalSize) {
        // Only files whose names match logback-.*\.log count toward the total.
        File[] files = Util.filesInFolderMatchingStemRegex(Util.getLogFileDirectory(), "logback-.*\\.log");
        // A null result leaves nothing to trim.
        if (files == null) {
            return;
        }
        // Sorted newest first, so the running total starts with the most recent logs and the files
        // over the cap are the oldest.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
            // Deleted files still count toward the total, so every later file is deleted as well.
            // Trace with a cap of 10 and sizes 6, 5, 3 newest first: 6 is kept, the running total
            // of 11 deletes the 5, and 14 deletes the 3.
            if (total > maxTotalSize) {
                file.delete();
            }
        }
    }
}
