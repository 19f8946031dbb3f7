package com.bellalia.imsdk.entity.event;

/**
 * A group notice was published.
 */
public class NoticePublishEvent {
}
