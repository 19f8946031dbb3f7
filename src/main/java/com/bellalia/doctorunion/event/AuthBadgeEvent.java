package com.bellalia.doctorunion.event;

/**
 * 认证徽章更改事件
 */
public class AuthBadgeEvent {
}
