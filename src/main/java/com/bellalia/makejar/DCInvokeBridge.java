package com.bellalia.makejar;

/**
 * Static entry to the host app's bridge.
 */
public class DCInvokeBridge {

    private DCInvokeBridge() {
    }

    /**
     * Passes the call to the host's bridge; without one the callback is told it failed.
     */
    public static void call(String method, String json, OpenBridgeInterface.CallBack callBack) {
        OpenBridgeInterface bridge = DCOpenBridgeManager.getOpenBridgeInstance();
        if (bridge != null) {
            bridge.callDCAppBridge(method, json, callBack);
        } else if (callBack != null) {
            callBack.callBack(false, "no host bridge for " + method);
        }
    }
}
