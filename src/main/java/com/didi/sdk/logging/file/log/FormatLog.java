/*
 * Log entry that holds a message and an argument map, and has its logger render them only when its
 * level reaches the binder's default threshold.
 */
package com.didi.sdk.logging.file.log;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Map;

public class FormatLog extends AbstractLog{

    private String message;

    private Map<?, ?> arguments;

    public FormatLog(AbstractLogger logger, Level level, String message, Map<?,?> arguments) {
        super();
        this.logger = logger;
        this.logLevel = level;
        this.message = message;
        this.arguments = arguments;
    }

    @Override
    public String formatLog() {
        // Below the default level (INFO) the entry yields null instead of text.
        if (logLevel.level < LoggerBinder.getInstance().getDefaultLevel().level) {
            return null;
        }

        return logger.formatEvent(logLevel, message, arguments);
    }
}
