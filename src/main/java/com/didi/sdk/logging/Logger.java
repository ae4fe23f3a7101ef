/*
 * Logging contract with one plain info call and five event calls, one per Level. Each event call
 * takes an event id plus varargs that AbstractLogger.toMap can pair into key=value attributes.
 */
package com.didi.sdk.logging;

/**
 * A named logger.
 */
public interface Logger {

    void info(String message, Object... args);

    void traceEvent(String eventId, Object... args);

    void debugEvent(String eventId, Object... args);

    void infoEvent(String eventId, Object... args);

    void warnEvent(String eventId, Object... args);

    void errorEvent(String eventId, Object... args);
}
