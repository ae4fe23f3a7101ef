/*
 * Checks the file logger end to end: records at or above the logger's level land in the day's file
 * in a timestamped format, lower ones are dropped, and once a file passes the size limit writing
 * goes on in the next numbered file. Writing happens in the background, so the checks poll the
 * files with short sleeps rather than reading them once.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.file.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void writesRecordsAtOrAboveLevelAndRollsOverBySize() throws Exception {
        // Empties the log directory so leftovers from earlier runs can't match; listFiles returns
        // null, and this throws, if the directory doesn't exist.
        for (File old : Util.getLogFileDirectory().listFiles()) {
            old.delete();
        }
        Logger logger = LoggerFactory.getLogger("Trip");
        logger.info("unlocked bike %d", 42);
        // Debug is below the level in force, so this record must not reach the file.
        logger.debugEvent("below_level", "k", "v");
        logger.warnEvent("lock_slow", "ms", 900);

        // Index 0 is today's first file; the pattern wants date, time with milliseconds, a
        // bracketed field, level, logger name and message.
        File first = new File(Util.getLogFilePath(new Date(), 0));
        String text = waitFor(first, "lock_slow");
        assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[[^]]+\\] INFO Trip - unlocked bike 42\n.*"));
        assertTrue(text, text.contains(" WARN Trip - lock_slow ms=900\n"));
        assertFalse(text, text.contains("below_level"));

        // 3000 lines of 1000 'x' come to about 3 MB, far past the 1 MB the first file must exceed,
        // so at least one rollover happens.
        char[] filler = new char[1000];
        Arrays.fill(filler, 'x');
        for (int i = 0; i < 3000; i++) {
            logger.info("%s", new String(filler));
        }
        logger.info("last line");
        File latest = null;
        // Polls up to 200 × 50 ms = 10 s for the file whose text ends with "last line", the file
        // being written to now.
        for (int i = 0; i < 200 && latest == null; i++) {
            Thread.sleep(50);
            for (File file : Util.getLogFileDirectory().listFiles()) {
                if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).endsWith("last line\n")) {
                    latest = file;
                }
            }
        }
        // File 0 passed 1 MB, file 1 exists, and the newest line landed outside file 0.
        assertTrue(first.length() > 1024 * 1024);
        assertTrue(new File(Util.getLogFilePath(new Date(), 1)).exists());
        assertFalse(first.equals(latest));
    }

    /**
     * Polls up to 200 times at 50 ms, returning the text once it holds content, else failing with
     * an AssertionError after about 10 s.
     */
    private static String waitFor(File file, String content) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (text.contains(content)) {
                    return text;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(file + " never got " + content);
    }
}
