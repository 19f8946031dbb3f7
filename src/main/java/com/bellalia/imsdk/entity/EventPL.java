package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * A server event delivered by polling: eventType and its params.
 */
public class EventPL {
    public String eventType;
    public Map<String, String> param;
    public long ts;
}
