package com.bellalia.common.async;

/** Result of a request that returns no data; onDone follows both outcomes. */
public abstract class SimpleResultListener {

    public void onSuccess() {
    }

    public void onError(String msg) {
    }

    public void onDone() {
    }
}
