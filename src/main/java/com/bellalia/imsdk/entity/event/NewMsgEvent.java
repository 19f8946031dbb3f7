package com.bellalia.imsdk.entity.event;

/**
 * New messages arrived by polling.
 */
public class NewMsgEvent {
}
