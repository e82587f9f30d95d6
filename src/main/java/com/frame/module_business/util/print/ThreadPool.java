package com.frame.module_business.util.print;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印线程池 (单例; stopThreadPool ends it and the next getInstantiation makes a new one)
 */
public class ThreadPool {

    private static ThreadPool threadPool;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstantiation() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }

    public void stopThreadPool() {
        synchronized (ThreadPool.class) {
            executor.shutdownNow();
            if (threadPool == this) {
                threadPool = null;
            }
        }
    }
}
