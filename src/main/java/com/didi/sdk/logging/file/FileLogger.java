package com.didi.sdk.logging.file;

import android.text.TextUtils;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.file.log.FormatLog;
import com.didi.sdk.logging.file.log.LongLog;
import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Date;
import java.util.Map;

/**
 * Logger that writes its records to the log file.
 */
public class FileLogger extends AbstractLogger {

    /**
     * @param name The name of the logger.
     */
    public FileLogger(String name) {
        super(name);
    }

    /**
     * Constructs a logger for a class.
     *
     * @param clazz the class this logger is for
     */
    public FileLogger(Class<?> clazz) {
        super(clazz);
    }

    /**
     * Is the logger instance enabled for the TRACE level?
     * <p>
     *
     * @return True if this Logger is enabled for level TRACE, false otherwise.
     */
    public boolean isTraceEnabled() {
        // A level is enabled when its numeric value is at or above the default level's value. The
        // other is*Enabled checks follow the same rule.
        return Level.TRACE.level >= LoggerBinder.getInstance().getDefaultLevel().level;
    }

    /**
     * Is the logger instance enabled for the DEBUG level?
     *
     * @return True if this Logger is enabled for the DEBUG Level, false otherwise.
     */
    public boolean isDebugEnabled() {
        return Level.DEBUG.level >= LoggerBinder.getInstance().getDefaultLevel().level;
    }

    /**
     * Is the logger instance enabled for the INFO level?
     *
     * @return True if this Logger is enabled for the INFO level, false otherwise.
     */
    public boolean isInfoEnabled() {
        return Level.INFO.level >= LoggerBinder.getInstance().getDefaultLevel().level;
    }

    /**
     * Is the logger instance enabled for the WARN level?
     *
     * @return True if this Logger is enabled for the WARN level, false otherwise.
     */
    public boolean isWarnEnabled() {
        return Level.WARN.level >= LoggerBinder.getInstance().getDefaultLevel().level;
    }

    /**
     * Is the logger instance enabled for the ERROR level?
     *
     * @return True if this Logger is enabled for the ERROR level, false otherwise.
     */
    public boolean isErrorEnabled() {
        return Level.ERROR.level >= LoggerBinder.getInstance().getDefaultLevel().level;
    }



    /**
     * Log a message at the TRACE level. The throwable is not recorded.
     * <p>
     * @param message the message string to be logged
     * @param t       the exception, ignored
     */
    public void trace(String message, Throwable t) {
        // The Throwable overloads pass only the message; the stack trace is never written.
        logMessage(Level.TRACE, message);
    }

    /**
     * Log a message at the DEBUG level. The throwable is not recorded.
     * <p>
     * @param message the message string to be logged
     * @param t       the exception, ignored
     */
    public void debug(String message, Throwable t) {
        logMessage(Level.DEBUG, message);
    }

    /**
     * Log a message at the INFO level. The throwable is not recorded.
     * <p>
     * @param message the message string to be logged
     * @param t       the exception, ignored
     */
    public void info(String message, Throwable t) {
        logMessage(Level.INFO, message);
    }

    /**
     * Log a message at the WARN level. The throwable is not recorded.
     * <p>
     * @param message the message string to be logged
     * @param t       the exception, ignored
     */
    public void warn(String message, Throwable t) {
        logMessage(Level.WARN, message);
    }

    /**
     * Log a message at the ERROR level. The throwable is not recorded.
     * <p>
     * @param message the message string to be logged
     * @param error   the exception, ignored
     */
    public void error(String message, Throwable error) {
        logMessage(Level.ERROR, message);
    }


    /***************************************************************************
     * For granular event log
     **************************************************************************/

    public void trace(String message, Object... args) {
        logWithArgs(Level.TRACE, message, args);
    }

    public void debug(String message, Object... args) {
        logWithArgs(Level.DEBUG, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        logWithArgs(Level.INFO, message, args);
    }

    public void warn(String message, Object... args) {
        logWithArgs(Level.WARN, message, args);
    }

    public void error(String message, Object... args) {
        logWithArgs(Level.ERROR, message, args);
    }


    /***************************************************************************
     * For format event log
     **************************************************************************/
    public void traceEvent(String eventId, Map<?, ?> args) {
        logEvent(Level.TRACE, eventId, args);
    }

    public void debugEvent(String eventId, Map<?, ?> args) {
        logEvent(Level.DEBUG, eventId, args);
    }

    public void infoEvent(String eventId, Map<?, ?> args) {
        logEvent(Level.INFO, eventId, args);
    }

    public void warnEvent(String eventId, Map<?, ?> args) {
        logEvent(Level.WARN, eventId, args);
    }

    public void errorEvent(String eventId, Map<?, ?> args) {
        logEvent(Level.ERROR, eventId, args);
    }

    /**
     * Logs an event whose attributes are given as a list of keys and values.
     *
     * @param args variable list of key value pair
     */
    @Override
    public void traceEvent(String eventId, Object... args) {
        // Pairs in the argument list are converted to a map by toMap before the level check, so
        // the conversion cost is paid even when the level is disabled.
        logEvent(Level.TRACE, eventId, toMap(args));
    }


    /**
     * Logs an event whose attributes are given as a list of keys and values.
     *
     * @param args variable list of key value pair
     */
    @Override
    public void debugEvent(String eventId, Object... args) {
        logEvent(Level.DEBUG, eventId, toMap(args));
    }

    /**
     * Logs an event whose attributes are given as a list of keys and values.
     *
     * @param args variable list of key value pair
     */
    @Override
    public void infoEvent(String eventId, Object... args) {
        logEvent(Level.INFO, eventId, toMap(args));
    }


    /**
     * Logs an event whose attributes are given as a list of keys and values.
     *
     * @param args variable list of key value pair
     */
    @Override
    public void warnEvent(String eventId, Object... args) {
        logEvent(Level.WARN, eventId, toMap(args));
    }

    /**
     * Logs an event whose attributes are given as a list of keys and values.
     */
    @Override
    public void errorEvent(String eventId, Object... args) {
        logEvent(Level.ERROR, eventId, toMap(args));
    }


    /**
     * Writes a message with arguments if the level is enabled.
     */
    private void logWithArgs(final Level level, String message, Object... args) {

        // A null or empty message is dropped before the level check, so nothing is written for it.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (level.level >= LoggerBinder.getInstance().getDefaultLevel().level) {
            // Timestamp and thread name are captured here on the calling thread, not later when
            // the writer handles the record.
            LongLog longLog = new LongLog.Builder(level, new Date(), getName(),Thread.currentThread()
                    .getName(), this).msg(message).args(args).build();

            FileLogWriter.getInstance().write(longLog);
        }

    }


    private void logMessage(final Level level, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (level.level >= LoggerBinder.getInstance().getDefaultLevel().level) {
            LongLog longLog = new LongLog.Builder(level, new Date(), getName(), Thread.currentThread()
                    .getName(), this).msg(message).build();

            // All records go to the shared FileLogWriter instance.
            FileLogWriter.getInstance().write(longLog);
        }
    }

    /**
     * Unlike the message variants, an empty eventId is not filtered out here.
     */
    private void logEvent(Level level, String eventId, Map<?, ?> eventAttributes) {
        if (level.level >= LoggerBinder.getInstance().getDefaultLevel().level) {
            FileLogWriter.getInstance().write(new FormatLog(this, level, eventId, eventAttributes));
        }
    }

}
