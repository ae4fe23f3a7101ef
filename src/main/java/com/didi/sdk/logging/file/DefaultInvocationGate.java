package com.didi.sdk.logging.file;

/**
 * Limits how often a check runs. Only calls where the invocation counter
 * matches the invocation mask pass the gate; the mask widens when such calls
 * come sooner than minPeriod and narrows when maxPeriod elapses without one.
 */
public class DefaultInvocationGate implements InvocationGate {

    private static final long MIN_PERIOD_MS = 100;
    /**
     * 32 * 25 = 800 ms. Without a passing call, the mask narrows once per 800 ms window.
     */
    private static final long MAX_PERIOD_MS = 32 * 25;

    // invocationMask should be a power of 2 minus 1.
    static final int INITIAL_MASK = 15;

    // This should also be a power of 2 - 1
    private static final int MAX_MASK = 65535;

    // number of bits the mask is shifted right when it narrows
    static final int DECAY_SHIFT = 2;

    long nextMinTime;
    long nextMaxTime;
    private long minPeriod;
    private long maxPeriod;

    /**
     * With 15, the call passes when the low four bits of the counter are all set, which is every
     * 16th call (counter 15, 31, 47, ...).
     */
    private volatile long invocationMask = INITIAL_MASK;

    // in theory it is possible for the invocationCounter to
    // overflow, but this wouldn't pose a problem.
    private long invocationCounter = 0;

    public DefaultInvocationGate(long minPeriod, long maxPeriod, long now) {
        this.minPeriod = minPeriod;
        this.maxPeriod = maxPeriod;
        nextMinTime = now + minPeriod;
        // The first window starts at construction time, not at the first call.
        nextMaxTime = now + maxPeriod;
    }

    public DefaultInvocationGate() {
        this(MIN_PERIOD_MS, MAX_PERIOD_MS, System.currentTimeMillis());
    }

    /**
     * Returns false when the call passes the gate, true otherwise.
     * <p>
     * A call passes when (invocationCounter & invocationMask) == invocationMask.
     * If a passing call comes before nextMinTime, the mask is widened (up to
     * MAX_MASK). If a non-passing call comes after nextMaxTime, the mask is
     * narrowed by DECAY_SHIFT bits and the call passes as well.
     */
    @Override
    final public boolean isTooSoon(long timestamp) {

        // Post-increment: the very first call tests counter 0.
        long invocationCounter = this.invocationCounter++;
        boolean byPassed = (invocationCounter & invocationMask) == invocationMask;
        if (byPassed) {
            // A passing call arriving within minPeriod of the last window start means calls are
            // frequent, so passes become half as common.
            if (timestamp < nextMinTime) {
                widenMask();
            }
            resetWindow(timestamp);
        } else if (timestamp > nextMaxTime) {
            // More than maxPeriod has passed; reduce the mask.
            narrowMask();
            resetWindow(timestamp);
            return false;
        }

        return !byPassed;
    }

    private void resetWindow(long timestamp) {
        nextMinTime = timestamp + minPeriod;
        nextMaxTime = timestamp + maxPeriod;
    }

    long getInvocationMask() {
        return invocationMask;
    }

    private void widenMask() {
        // The check comes before the shift. Widening goes 15 -> 31 -> ... -> 32767 -> 65535 and
        // then stops.
        if (invocationMask < MAX_MASK) {
            invocationMask = (invocationMask << 1) | 1;
        }
    }

    private void narrowMask() {
        invocationMask = invocationMask >>> DECAY_SHIFT;
    }

    public long getInvocationCounter() {
        return invocationCounter;
    }
}
