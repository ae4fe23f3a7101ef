package com.didi.sdk.logging.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p> Uses SimpleDateFormat to format a date and caches the result.
 */
public class CachingDateFormatter {

    private long lastTimestamp = -1;
    private String lastFormatted = null;
    private final SimpleDateFormat formatter;

    /**
     * Construct a formatter for the given pattern.
     *
     * @param pattern For format date
     * @param locale  For format date
     */
    public CachingDateFormatter(String pattern, Locale locale) {
        formatter = new SimpleDateFormat(pattern, locale);
    }

    /**
     * Construct a formatter for the given pattern in the default locale.
     *
     * @param pattern For format date
     */
    public CachingDateFormatter(String pattern) {
        this(pattern, Locale.getDefault());
    }

    /**
     * Format the given timestamp, and returns the formatted string.  If the
     * value is the same as the previous call, the previously formatted string
     * is returned.
     *
     * @param now For format date
     * @return formated String
     */
    final public String format(long now) {
        // Locking covers both SimpleDateFormat, which is not thread-safe, and the two cache
        // fields, which must change together.
        synchronized (this) {
            // Only an exact millisecond repeat hits the cache. Any other timestamp is formatted
            // again, even one on the same day.
            if (now != lastTimestamp) {
                lastTimestamp = now;
                lastFormatted = formatter.format(new Date(now));
            }
            return lastFormatted;
        }
    }

    public void setTimeZone(TimeZone tz) {
        formatter.setTimeZone(tz);
    }

}
