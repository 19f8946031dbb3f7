/*
 * Runs listener tasks on a cached thread pool and posts each outcome back through a main-looper
 * Handler, checking a set of cancelled listeners right before delivery. One shared instance serves
 * the app, and the network check happens before any thread is used.
 */
package com.bellalia.common.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.http.HttpException;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs OnDataListener tasks: doInBackground on a worker thread, the result on the main thread.
 * Errors: -400 no network, -200 request failed, -999 anything else.
 */
public class AsyncTaskManager {

    private static AsyncTaskManager instance;

    private final Context context;
    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keys are weak, so a cancelled listener that nothing else holds drops out of the set by
     * itself. Access is guarded by synchronizing on the set, because request, cancelRequest and
     * the posted callbacks all touch it.
     */
    private final Set<OnDataListener> cancelled = Collections.newSetFromMap(new WeakHashMap<OnDataListener, Boolean>());

    private AsyncTaskManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager(context);
        }
        return instance;
    }

    public void request(int taskId, OnDataListener listener) {
        request(taskId, false, listener);
    }

    /** requestCacheEnable: kept for callers; results are not cached here. */
    @SuppressWarnings("unchecked")
    public void request(final int taskId, boolean requestCacheEnable, final OnDataListener listener) {
        synchronized (cancelled) {
            // A new request revives a listener cancelled earlier, so both its new result and any
            // still-pending older results are delivered.
            cancelled.remove(listener);
        }
        if (!isNetworkAvailable()) {
            // Runs on the caller's thread right away, before returning.
            listener.onFailure(taskId, -400, null);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int errno = 0;
                Object error = null;
                try {
                    result = listener.doInBackground(taskId);
                } catch (HttpException e) {
                    // HttpException is caught before the general Exception, so only it maps to
                    // -200.
                    errno = -200;
                    error = e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    errno = -999;
                    error = e.getMessage();
                }
                final Object data = result;
                final int code = errno;
                final Object err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery time, so cancelling after the
                        // work finished but before this runs still drops the result.
                        synchronized (cancelled) {
                            if (cancelled.contains(listener)) return;
                        }
                        if (code != 0) {
                            listener.onFailure(taskId, code, err);
                        } else if (!listener.onIntercept(taskId, data)) {
                            listener.onSuccess(taskId, data);
                        }
                    }
                });
            }
        });
    }

    /** Results still to come for this listener are dropped. */
    public void cancelRequest(OnDataListener listener) {
        synchronized (cancelled) {
            cancelled.add(listener);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, a network is assumed and the request goes ahead.
        if (cm == null) return true;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
