package com.bellalia.imsdk.entity.event;

public class SocketNotifyEvent {
}
