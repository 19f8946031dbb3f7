package com.bellalia.common.event;

/** A visit template was set; from names the screen that asked. */
public class SettingVisitTemplateEvent {
    public String from;

    public SettingVisitTemplateEvent(String from) {
        this.from = from;
    }
}
