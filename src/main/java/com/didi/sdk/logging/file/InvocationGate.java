package com.didi.sdk.logging.file;

/**
 * Tells whether a costly check may run now.
 */
public interface InvocationGate {

    /**
     * @return true when the check should be skipped this time
     */
    boolean isTooSoon(long now);
}
