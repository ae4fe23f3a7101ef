/*
 * Process-wide log file writer. Callers hand records to write, which queues them on a single
 * daemon thread. That thread formats each record, creates the rolling policy on first use, rolls
 * the file over when the policy says so, and appends the line in UTF-8. All policy access happens
 * on that one thread.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.log.AbstractLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Writes log records to the active log file on one background thread, rolling the file over
 * as its policy says.
 */
public class FileLogWriter {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is created only once.
     */
    private static final class SingletonHolder {
        private static final FileLogWriter INSTANCE = new FileLogWriter();
    }

    public static FileLogWriter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A single thread keeps records in submission order and means the policy is only ever touched
     * from that thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "file-log-writer");
            // Daemon thread, so queued writes don't keep the process alive; records still queued
            // at exit can be lost.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Created on the writer thread when the first non-null record arrives.
     */
    private AbstractRollingPolicy policy;

    private FileLogWriter() {
    }

    public void write(final AbstractLog log) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // formatLog runs here on the writer thread, not on the caller's thread.
                writeNow(log);
            }
        });
    }

    private void writeNow(AbstractLog log) {
        String line = log.formatLog();
        // A record that formats to null is skipped before the policy is created or the file is
        // touched.
        if (line == null) {
            return;
        }
        if (policy == null) {
            policy = new SizeAndTimeBasedRollingPolicy();
        }
        // Checked before every record, so a rollover applies to the very record that triggered it.
        if (policy.isTriggeringEvent(new File(policy.getActiveFile()))) {
            policy.rollover();
        }
        Writer writer = null;
        try {
            // Opened in append mode and closed for each record. getActiveFile is asked again
            // because rollover may have changed the name.
            writer = new OutputStreamWriter(new FileOutputStream(policy.getActiveFile(), true), "UTF-8");
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
            // a record that can't be written is dropped
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
