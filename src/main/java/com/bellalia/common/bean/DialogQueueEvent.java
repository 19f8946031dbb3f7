package com.bellalia.common.bean;

/** Asks the dialog queue to show the dialog of this type. */
public class DialogQueueEvent {
    public int type;

    public DialogQueueEvent(int type) {
        this.type = type;
    }
}
