/*
 * Log entry that records time, thread, tag, level and a printf-style message with optional
 * arguments, then renders them as one text line. Callers build it through the nested Builder: the
 * Builder's constructor takes the fixed fields, msg and args set the message parts, and build
 * copies them into the entry.
 */
package com.didi.sdk.logging.file.log;

import android.text.TextUtils;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

import java.util.Date;
import java.util.Locale;

public class LongLog extends AbstractLog{

    private Date date;

    private String message;

    private Object[] args;

    private String tag;

    private String threadName;

    private LongLog(Builder builder) {
        super();
        this.logLevel = builder.level;
        this.message = builder.message;
        this.args = builder.args;
        this.date = builder.date;
        this.tag = builder.tag;
        this.threadName = builder.threadName;
        this.logger = builder.logger;
    }

    @Override
    public String formatLog() {
        String actualMsg = message;
        // The message is formatted only when it is non-null and has at least one argument;
        // otherwise it is used as is, so a '%' with no args is never parsed.
        if (message != null && args != null && args.length > 0) {
            actualMsg = String.format(Locale.getDefault(), message, args);
        }

        // A null or empty message yields null, so no line is produced.
        if (TextUtils.isEmpty(actualMsg)) {
            return null;
        }

        // Layout: logger-formatted date, thread in brackets, level name, tag, ' - ', message,
        // separated by single spaces.
        return new StringBuilder()
                .append(logger.format(date))
                .append(" ")
                .append("[" + threadName + "]")
                .append(" ")
                .append(logLevel.name())
                .append(" ")
                .append(tag)
                .append(" - ")
                .append(actualMsg).toString();
    }

    public static class Builder {
        private String tag;

        private String message;

        private Object[] args;

        private Level level;

        private Date date;

        private String threadName;

        private AbstractLogger logger;

        public Builder(Level level, Date date, String tag, String threadName, AbstractLogger logger) {
            this.level = level;
            this.date = date;
            this.tag = tag;
            this.threadName = threadName;
            this.logger = logger;
        }

        public Builder msg(String msg) {
            this.message = msg;
            return this;
        }

        public Builder args(Object... args) {
            this.args = args;
            return this;
        }

        public LongLog build() {
            return new LongLog(this);
        }
    }

}
