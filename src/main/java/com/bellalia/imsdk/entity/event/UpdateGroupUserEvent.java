/*
 * Event with no fields; posting it is the whole signal.
 */
package com.bellalia.imsdk.entity.event;

/**
 * 通知当前刷新群人员内容
 */
public class UpdateGroupUserEvent {
    public UpdateGroupUserEvent() {
        super();
    }
}
