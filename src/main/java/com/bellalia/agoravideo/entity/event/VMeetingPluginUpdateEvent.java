/*
 * Event carrying a single plugin id, given to the constructor.
 */
package com.bellalia.agoravideo.entity.event;

public class VMeetingPluginUpdateEvent {
    public String openPluginId;
    public VMeetingPluginUpdateEvent(String openPluginId) {
        this.openPluginId =openPluginId;
    }
}
