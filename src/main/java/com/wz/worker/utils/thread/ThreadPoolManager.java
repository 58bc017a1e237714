/*
 * Shares one fixed pool of five threads for long-running background work.
 */
package com.wz.worker.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的线程池
 */
public class ThreadPoolManager {
    private static ExecutorService longPool;

    /**
     * 执行联网等耗时任务的线程池
     */
    public static synchronized ExecutorService getLongPool() {
        // The pool is created lazily on the first call. The method is synchronized, so racing
        // callers still get one single pool.
        if (longPool == null) {
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }
}
