package com.bellalia.analysis.utils;

import android.content.Context;
import android.os.Process;

import com.bellalia.analysis.PerformanceAnalysis;
import com.bellalia.dclog.BehaviorRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception as a "crash" performance record before the process ends.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final AppExceptionHandler INSTANCE = new AppExceptionHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private boolean passToDefault;

    private AppExceptionHandler() {
    }

    public static AppExceptionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * passToDefault: hand the exception on to the handler set before, else end the process.
     */
    public void init(Context context, boolean passToDefault) {
        this.passToDefault = passToDefault;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StackTraceElement[] trace = e.getStackTrace();
            String errorPoint = trace.length > 0 ? trace[0].toString() : null;
            PerformanceAnalysis.record("crash", e.getClass().getName(), null, errorPoint, e.getMessage(),
                    e.getCause() != null ? e.getCause().toString() : null, getCallStack(e), 0, 0, 0);
            // stores the record now; the delayed save would not run once the process ends
            BehaviorRecord.Companion.saveRecord();
        } catch (Throwable ignored) {
        }
        if (passToDefault && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    public static String getCallStack(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
