/*
 * Five levels whose values run from 0 to 4 in declaration order, so comparing values gives the
 * same result as comparing ordinals.
 */
package com.didi.sdk.logging;

/**
 * Log levels, lowest first. A record is written when its level's value is at or above the
 * default level's value.
 */
public enum Level {
    TRACE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);

    public final int level;

    Level(int level) {
        this.level = level;
    }
}
