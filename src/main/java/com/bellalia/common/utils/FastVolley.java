/*
 * Wraps one Volley request queue and records every added request under an owner key, so the owner
 * can cancel them all or only those with one tag. The queue is created on the first start or add.
 * A finish listener removes each completed request from its owner's set. All methods that touch
 * the queue or the map synchronize on this instance.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Volley queue whose requests are grouped by owner (an activity's tag), so an owner can cancel
 * all its requests, or those with a given request tag, when it goes away.
 */
public class FastVolley {

    /**
     * Short requests wait 5 seconds and are never retried.
     */
    private static final int SHORT_TIMEOUT_MS = 5000;

    private final Context mContext;
    private RequestQueue mQueue;
    /**
     * Maps an owner key to the requests it added that are not yet finished or cancelled. An owner
     * whose set becomes empty keeps its empty entry until cancelAll(owner) removes it.
     */
    private final Map<String, Set<Request<?>>> mOwned = new HashMap<>();

    public FastVolley(Context context) {
        // The application context is kept when there is one, so the queue does not hold an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void start() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
            // Runs when Volley reports a request finished; this is the only path that removes a
            // request that was not cancelled.
            mQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    remove(request);
                }
            });
        } else {
            // With a queue already built, this only restarts it after stop().
            mQueue.start();
        }
    }

    public synchronized void stop() {
        if (mQueue != null) mQueue.stop();
    }

    public void addDefaultRequest(String owner, Request<?> request) {
        addRequest(owner, request, new DefaultRetryPolicy());
    }

    public void addShortRequest(String owner, Request<?> request) {
        addRequest(owner, request, new DefaultRetryPolicy(SHORT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public synchronized void addRequest(String owner, Request<?> request, RetryPolicy retryPolicy) {
        // Adding starts the queue lazily, so start() is optional before the first request.
        if (mQueue == null) start();
        if (retryPolicy != null) request.setRetryPolicy(retryPolicy);
        Set<Request<?>> set = mOwned.get(owner);
        if (set == null) {
            set = new HashSet<>();
            mOwned.put(owner, set);
        }
        // The request is recorded before it is queued, so a quick finish still finds it to remove.
        set.add(request);
        mQueue.add(request);
    }

    public synchronized void cancelAll(String owner) {
        // The owner's whole entry is dropped, so requests added later start a new set.
        Set<Request<?>> set = mOwned.remove(owner);
        if (set == null) return;
        for (Request<?> r : set) r.cancel();
    }

    public synchronized void cancelAll(String owner, Object tag) {
        Set<Request<?>> set = mOwned.get(owner);
        if (set == null) return;
        Iterator<Request<?>> it = set.iterator();
        while (it.hasNext()) {
            Request<?> r = it.next();
            // A null tag matches only requests without a tag; any other tag is compared with
            // equals.
            if (tag == null ? r.getTag() == null : tag.equals(r.getTag())) {
                r.cancel();
                it.remove();
            }
        }
    }

    private synchronized void remove(Request<?> request) {
        for (Set<Request<?>> set : mOwned.values()) {
            // Stops at the first set that held the request.
            if (set.remove(request)) return;
        }
    }
}
