/*
 * Uncaught-exception handler that logs the crash with the package and thread name and then passes
 * it on to the handler that was default when this one was created.
 */
package com.wz.worker.application;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记下崩溃日志，再交给系统原来的处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppException";
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;

    private AppException(Context context) {
        this.context = context;
        // Captures whatever was default at construction, so it must be created before it is
        // installed as the default.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static AppException getAppExceptionHandler(Context context) {
        // Holds the application context, not the caller's, so no activity is kept alive by the
        // handler.
        return new AppException(context.getApplicationContext());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, context.getPackageName() + " 崩溃于线程 " + thread.getName(), ex);
        // Null when no earlier handler existed; the crash is then only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
