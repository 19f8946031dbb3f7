package com.bellalia.common.utils;

/** Receives events sent through ObserverUtil; target is the class the event was sent to. */
public interface Observer {
    void onEvent(Object target, int what, int arg1, int arg2, Object obj);
}
