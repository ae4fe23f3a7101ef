/*
 * Base logger that holds a name and builds one-line event records. formatEvent stamps the current
 * time through a shared millisecond-precision formatter, then appends the level, the name, the
 * event id and key=value pairs. Subclasses turn their varargs into those pairs with toMap.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.file.CachingDateFormatter;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the loggers: the name, the time stamp and event formats.
 */
public abstract class AbstractLogger implements Logger {

    /**
     * One static formatter shared by every logger instance, with millisecond precision.
     */
    private static final CachingDateFormatter DATE_FORMATTER = new CachingDateFormatter("yyyy-MM-dd HH:mm:ss.SSS");

    private final String name;

    public AbstractLogger(String name) {
        this.name = name;
    }

    public AbstractLogger(Class<?> clazz) {
        // Uses the fully qualified class name, for example com.didi.sdk.logging.Level.
        this(clazz.getName());
    }

    public String getName() {
        return name;
    }

    public String format(Date date) {
        // The date must not be null; getTime gives the epoch milliseconds the formatter takes.
        return DATE_FORMATTER.format(date.getTime());
    }

    /**
     * Formats an event as "<date> LEVEL name - eventId key=value ...".
     */
    public String formatEvent(Level level, String eventId, Map<?, ?> attributes) {
        // The time stamp is taken when the event is formatted, not supplied by the caller.
        StringBuilder builder = new StringBuilder()
                .append(format(new Date())).append(" ")
                .append(level.name()).append(" ")
                .append(name).append(" - ")
                .append(eventId);
        // With null attributes the line ends at the event id. Entries print in the map's iteration
        // order, which is insertion order for maps built by toMap.
        if (attributes != null) {
            for (Map.Entry<?, ?> entry : attributes.entrySet()) {
                builder.append(" ").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Pairs a list of keys and values (k1, v1, k2, v2, ...) into a map; an odd last key is dropped.
     */
    protected Map<?, ?> toMap(Object... args) {
        Map<Object, Object> map = new LinkedHashMap<>();
        if (args != null) {
            // Trace: (a, 1, b, 2, c) gives {a=1, b=2}, because the loop stops when no value
            // follows c. A null array or a single element gives an empty map. A repeated key keeps
            // its first position but takes the last value.
            for (int i = 0; i + 1 < args.length; i += 2) {
                map.put(args[i], args[i + 1]);
            }
        }
        return map;
    }
}
