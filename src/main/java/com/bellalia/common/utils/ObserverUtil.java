/*
 * Delivers int-coded events to receivers chosen by class. For each send, the observers registered
 * for that class are combined with every registered object that is an instance of it and
 * implements Observer. Registration and lookup share one lock. Delivery runs outside the lock on
 * the main thread, immediately when the caller is already on it.
 */
package com.bellalia.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app events addressed by class: sendObserver(SomeUi.class, what, ...) reaches the observers
 * added for SomeUi.class and every live object of that class that registered itself. Events are
 * delivered on the main thread.
 */
public class ObserverUtil {

    /**
     * Explicit observers, keyed by the exact class passed to addObserver.
     */
    private final Map<Class<?>, List<Observer>> mObservers = new HashMap<>();
    /**
     * Objects matched by instance type at send time; each stays referenced until it is removed.
     */
    private final List<Object> mObjects = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public synchronized void addObserverObject(Object object) {
        // Null objects and duplicates are ignored.
        if (object != null && !mObjects.contains(object)) mObjects.add(object);
    }

    public synchronized void removeObserverObject(Object object) {
        mObjects.remove(object);
    }

    public synchronized void addObserver(Class<?> target, Observer observer) {
        List<Observer> list = mObservers.get(target);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(target, list);
        }
        if (!list.contains(observer)) list.add(observer);
    }

    public synchronized void removeObserver(Class<?> target, Observer observer) {
        List<Observer> list = mObservers.get(target);
        if (list != null) list.remove(observer);
    }

    public void sendObserver(Class<?> target, int what, Object obj) {
        sendObserver(target, what, 0, 0, obj);
    }

    public void sendObserver(final Class<?> target, final int what, final int arg1, final int arg2, final Object obj) {
        // The receivers are copied under the lock, so observers may add or remove registrations
        // during delivery without disturbing this send.
        final List<Observer> receivers = new ArrayList<>();
        synchronized (this) {
            List<Observer> list = mObservers.get(target);
            if (list != null) receivers.addAll(list);
            for (Object o : mObjects) {
                // Subclass instances match too; an object already added as an explicit observer is
                // not called twice.
                if (target.isInstance(o) && o instanceof Observer && !receivers.contains(o)) receivers.add((Observer) o);
            }
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Observer observer : receivers) observer.onEvent(target, what, arg1, arg2, obj);
            }
        };
        // On the main thread, delivery completes before sendObserver returns; from other threads
        // it is posted and the method returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else mMain.post(deliver);
    }
}
