package com.bpush.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor thread library: one shared background thread for dispatched work.
 */
public class ExecutorManager {
    public static final ExecutorManager INSTANCE = new ExecutorManager();

    private final ExecutorService dispatchThread = Executors.newSingleThreadExecutor();

    public ExecutorService getDispatchThread() {
        return dispatchThread;
    }
}
