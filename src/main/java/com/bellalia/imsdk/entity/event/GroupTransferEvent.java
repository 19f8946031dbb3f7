package com.bellalia.imsdk.entity.event;

/**
 * The group's owner or managers changed.
 */
public class GroupTransferEvent {
}
