package com.bellalia.imsdk.entity.event;

import java.util.Map;

/**
 * A server notice (bizType, businessType, action, bizId, param ...) delivered to the screens.
 */
public class SocketNotifyEvent {
    public Map<String, Object> params;

    public SocketNotifyEvent(Map<String, Object> params) {
        this.params = params;
    }
}
