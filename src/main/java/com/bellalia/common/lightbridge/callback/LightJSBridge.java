package com.bellalia.common.lightbridge.callback;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

/** The native side a web page talks to: runs the action the page names. */
public interface LightJSBridge {
    /** @return false when there is no such action. */
    boolean invoke(String action, LightAppNativeRequest request, LightAppNativeResponse response);
}
