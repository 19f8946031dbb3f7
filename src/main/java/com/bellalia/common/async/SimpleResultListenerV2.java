package com.bellalia.common.async;

/** Result of a request whose data is JSON text; onDone follows both outcomes. */
public abstract class SimpleResultListenerV2 {

    public void onSuccess(String data) {
    }

    public void onError(String msg) {
    }

    public void onDone() {
    }
}
