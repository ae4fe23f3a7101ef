/*
 * Keeps LoopEngines by tag. createLoop registers an engine, startLoop and stopLoop drive the
 * engine for a tag, and destroyLoops stops every engine and empties the map. Unknown tags are
 * ignored by startLoop and stopLoop, so a loop must be created before it can run.
 */
package com.didi.bike.htw.baseserviceimpl.httploop;

import android.content.Context;

import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.httploop.LoopService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

/**
 * 轮询
 */
@ServiceProvider(LoopService.class)
public class LoopServiceImpl implements LoopService {

    public static final String TAG = "LoopService";

    /**
     * Holds one engine per tag; it is not synchronized, so all calls are expected on one thread.
     */
    private HashMap<String, LoopEngine> engines = new HashMap<>();

    public LoopServiceImpl() {
    }

    @Override
    public void attachContext(Context context) {
    }

    /**
     * @param intervalMillis 时间间隔(当前任务执行完毕后，隔多久时间后接着执行)
     * @param isGrowing      时间是否是指数式增长
     */
    @Override
    public void createLoop(String tag, Runnable runnable, long intervalMillis, boolean isGrowing) {
        // Reusing a tag replaces the stored engine, and a running previous engine is stopped here.
        LoopEngine old = engines.get(tag);
        if (old != null && old.isRunning()) {
            old.stop();
        }
        LoopEngine engine = new LoopEngine(runnable, intervalMillis, isGrowing);
        engines.put(tag, engine);
    }

    @Override
    public void startLoop(String tag) {
        if (engines.containsKey(tag)) {
            LoopEngine engine = engines.get(tag);
            // Stopping before start sets isRelease, and start runs the task immediately again
            // without resetting the interval.
            if (engine != null && engine.isRunning()) {
                engine.stop();
            }
            LogHelper.d(TAG, "startLoop " + tag);
            engine.start();
        }
    }

    @Override
    public void stopLoop(String tag) {
        if (engines.containsKey(tag)) {
            LoopEngine engine = engines.get(tag);
            if (engine != null) {
                LogHelper.d(TAG, "stopLoop " + tag);
                engine.stop();
            }
        }
    }

    @Override
    public void destroyLoops() {
        for (LoopEngine engine : engines.values()) {
            // Skips only engines that are already released and not running.
            if (!engine.isRelease() || engine.isRunning()) {
                engine.stop();
            }
        }
        // After this every tag must be recreated with createLoop before startLoop has an effect.
        engines.clear();
    }

}
