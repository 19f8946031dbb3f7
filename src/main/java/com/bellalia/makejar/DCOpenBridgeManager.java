package com.bellalia.makejar;

/**
 * Holds the host app's bridge.
 */
public class DCOpenBridgeManager {

    private static OpenBridgeInterface openBridge;

    private DCOpenBridgeManager() {
    }

    /**
     * The bridge the host set, or null when the host set none.
     */
    public static OpenBridgeInterface getOpenBridgeInstance() {
        return openBridge;
    }

    public static void setOpenBridgeInstance(OpenBridgeInterface bridge) {
        openBridge = bridge;
    }
}
