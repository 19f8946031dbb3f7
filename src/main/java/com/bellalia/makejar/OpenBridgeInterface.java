package com.bellalia.makejar;

/**
 * Calls from an embedded app into the host app: a method name and its JSON arguments, answered
 * through the callback.
 */
public interface OpenBridgeInterface {

    void callDCAppBridge(String method, String json, CallBack callBack);

    interface CallBack {
        void callBack(boolean flag, String obj);
    }
}
