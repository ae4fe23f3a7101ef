/*
 * Runs a task repeatedly on a main-thread handler. start posts a LoopTask at once, and each run
 * reschedules itself after intervalMillis. With backoff the interval doubles before each
 * reschedule, so 1000 ms runs the task at 0, then 2000 ms later, then 4000 ms after that. stop
 * clears the flag and removes the pending post.
 */
package com.didi.bike.htw.baseserviceimpl.httploop;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.utils.MainHandler;

public class LoopEngine {

    private static final String TAG = "LoopService";
    private long intervalMillis;
    protected boolean isRunning = false;
    protected Runnable mTask;
    private Runnable loopTask;
    /**
     * Set by stop and cleared only by init, which LoopServiceImpl checks before stopping engines.
     */
    protected boolean isRelease;
    private boolean exponentialBackoff;

    private MainHandler handler = new MainHandler();

    public LoopEngine(Runnable task, long timeMillis, boolean backoff) {
        mTask = task;
        intervalMillis = timeMillis;
        exponentialBackoff = backoff; // 指数退避
    }

    public void init() {
        isRelease = false;
        isRunning = false;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void start() {
        LogHelper.d(TAG, "LoopEngine start");
        isRunning = true;
        if (loopTask == null) {
            loopTask = new LoopTask();
        }
        // Removing first means a repeated start replaces the pending run rather than starting a
        // second chain.
        handler.removeCallbacks(loopTask);
        handler.post(loopTask);
    }

    private class LoopTask implements Runnable {
        @Override
        public void run() {
            // A run that was already dequeued when stop was called exits here without
            // rescheduling.
            if (!isRunning) {
                return;
            }
            if (mTask != null) {
                mTask.run();
            }
            if (exponentialBackoff) {
                // The doubled interval is kept across stop and start, because neither method
                // resets it.
                intervalMillis = 2 * intervalMillis; // 下一次的间隔是上一次的两倍
            }
            handler.postDelayed(loopTask, intervalMillis);
        }
    }

    public void stop() {
        LogHelper.d(TAG, "LoopEngine stop");
        isRelease = true;
        isRunning = false;
        handler.removeCallbacks(loopTask);
    }

}
