package com.bellalia.common.event;

/** A face-to-face confirm sheet was set; from names the screen that asked. */
public class SettingFaceConfirmSheetEvent {
    public String from;

    public SettingFaceConfirmSheetEvent(String from) {
        this.from = from;
    }
}
