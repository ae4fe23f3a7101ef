/** Stand-in for the host SDK's background thread pool (com.didi.sdk.common); not part of the plug-in. */
package com.didi.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs background tasks on a shared pool of daemon threads. */
public class DDThreadPool {

    private static final DDThreadPool INSTANCE = new DDThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DDThreadPool-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static DDThreadPool getInstance() {
        return INSTANCE;
    }

    public void addBkgTask(Runnable task) {
        executor.execute(task);
    }
}
