/*
 * Polls a condition on the test thread while driving the main looper, for replies that arrive as
 * posted main-looper work. Both public waits share one loop with a 5-second wall-clock limit,
 * measured with System.nanoTime; they differ only in how far each round moves the looper clock and
 * how long the thread sleeps.
 */
package com.didi.ofo.plugin;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Tests wait here for replies that arrive on the main looper; each wait fails after 5 s. */
public final class LooperWait {
    private LooperWait() {
    }

    /** Runs the main looper's due work until the condition holds; its clock stands still. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 0, 20);
    }

    /** Runs the main looper until the condition holds, moving its clock on 100 ms a round. */
    public static void waitUntilAdvancing(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 100, 10);
    }

    private static void waitUntil(Callable<Boolean> condition, long stepMillis, long sleepMillis) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once
        // with no looper work. Otherwise each round fails with "timed out" once the limit passes.
        // A step of 0 runs only the tasks already due. Since each round sleeps at least 10 ms,
        // waitUntilAdvancing fits at most 500 rounds, moving the clock on by at most 50 s.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(sleepMillis);
        }
    }
}
